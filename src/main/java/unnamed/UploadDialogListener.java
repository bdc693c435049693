/*
 * Handles a button of the upload dialog. Every button first closes the shared alert dialog. The
 * positive button shows a progress dialog and sends a policy update for the gallery data through a
 * new ServerApiClient. Any other button navigates back.
 */
package unnamed;

import android.content.DialogInterface;

import com.jaldaro.drawinglib.HomeActivity;
import com.jaldaro.drawinglib.R;

public final class UploadDialogListener implements DialogInterface.OnClickListener {

    private HomeActivity activity;


    public UploadDialogListener(HomeActivity activity) { this.activity =activity; }

    @Override
    public final void onClick(DialogInterface dialog, int id)
    {
        if (AppUtils2.alertDialog != null)
        {
            AppUtils2.alertDialog.dismiss();
            AppUtils2.alertDialog = null;
        }

        if (id == DialogInterface.BUTTON_POSITIVE)
        {
            // The activity is passed as both constructor arguments of the client.
            final ServerApiClient client = new ServerApiClient(activity, activity);

            StyledSpan.show(activity, activity.getString(R.string.progress_dialog_content), activity.getWindow());

            client.updatePolicy(DialogHelper.galleryData);
            return;
        }

        HomeActivity.navigateBack(activity);
    }
}
