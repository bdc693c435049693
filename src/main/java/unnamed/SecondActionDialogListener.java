/*
 * Handles a button of the shared alert dialog. It closes the dialog on every button, and only the
 * positive button deletes the drawings.
 */
package unnamed;

import android.content.DialogInterface;

import com.jaldaro.drawinglib.HomeActivity;

public final class SecondActionDialogListener implements DialogInterface.OnClickListener {

    private HomeActivity activity;

    public SecondActionDialogListener(HomeActivity activity)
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

        if (id == DialogInterface.BUTTON_POSITIVE) {
            HomeActivity.deleteDrawings(activity);
        }
    }

}
