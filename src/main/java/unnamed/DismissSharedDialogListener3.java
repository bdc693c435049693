/*
 * Handles any button of the shared AppUtils2.alertDialog. It dismisses the dialog when one is set
 * and nulls the field so no stale dialog remains referenced.
 */
package unnamed;

import android.content.DialogInterface;

import com.jaldaro.drawinglib.HomeActivity;

public final class DismissSharedDialogListener3 implements DialogInterface.OnClickListener {

    private HomeActivity activity;

    public DismissSharedDialogListener3(HomeActivity activity)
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
    }

}
