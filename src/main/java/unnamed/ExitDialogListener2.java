/*
 * Handles the button of the warning dialog raised by PlayServicesCallback: it closes the shared
 * alert dialog and then finishes that callback's activity.
 */
package unnamed;

import android.content.DialogInterface;

final class ExitDialogListener2 implements DialogInterface.OnClickListener {

    private PlayServicesCallback parent;

    ExitDialogListener2(PlayServicesCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if(AppUtils2.alertDialog != null) {
            AppUtils2.alertDialog.dismiss();
            AppUtils2.alertDialog = null;
        }
        parent.activity.finish();
    }
}
