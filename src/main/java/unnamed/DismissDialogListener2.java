/*
 * Dialog button handler that, for any button, dismisses the dialog held in AppUtils2.alertDialog
 * and clears that field; a null field is left alone.
 */
package unnamed;

import android.content.DialogInterface;

final class DismissDialogListener2 implements DialogInterface.OnClickListener {
    private DrawingController controller;

    DismissDialogListener2(final DrawingController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (AppUtils2.alertDialog != null) {
            AppUtils2.alertDialog.dismiss();
            AppUtils2.alertDialog = null;
        }
    }
}
