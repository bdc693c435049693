/*
 * Handles any button of the shared AppUtils2.alertDialog. It dismisses the dialog if present and
 * clears the field, so later clicks do nothing.
 */
package unnamed;

import android.content.DialogInterface;

import com.jaldaro.drawinglib.HomeActivity;

public final class DismissSharedDialogListener2 implements DialogInterface.OnClickListener {

    private HomeActivity activity;

    public DismissSharedDialogListener2(HomeActivity activity)
    {
        this.activity =activity;
    }


    @Override
    public final void onClick(DialogInterface dialog, int id)
    {
        if (AppUtils2.alertDialog != null)
        {
            AppUtils2.alertDialog.dismiss();
            AppUtils2.alertDialog = null;
        }
    }

}
