/*
 * Handles a button of the shared alert dialog. It closes the dialog on every button, and only the
 * positive button goes on to delete the selected templates.
 */
package unnamed;

import android.content.DialogInterface;

import com.jaldaro.drawinglib.HomeActivity;

public final class FirstActionDialogListener implements DialogInterface.OnClickListener {

    private HomeActivity activity;

    public FirstActionDialogListener(HomeActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public final void onClick(DialogInterface dialog, int id)
    {
        if (AppUtils2.alertDialog != null)
        {
            AppUtils2.alertDialog.dismiss();
            AppUtils2.alertDialog = null;
        }

        if (id == DialogInterface.BUTTON_POSITIVE)
            HomeActivity.deleteSelectedTemplates(activity);
    }
}
