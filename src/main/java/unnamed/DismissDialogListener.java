/*
 * Handles any dialog button. It dismisses the shared DialogHelper.dialog when one is set and nulls
 * the field, so a repeated click finds nothing to close.
 */
package unnamed;

import android.content.DialogInterface;

import com.jaldaro.drawinglib.HomeActivity;

public final class DismissDialogListener implements DialogInterface.OnClickListener {

    private HomeActivity activity;

    public DismissDialogListener(HomeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        if (DialogHelper.dialog != null)
        {
            DialogHelper.dialog.dismiss();
            DialogHelper.dialog = null;
        }
    }
}
