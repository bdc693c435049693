/*
 * Handles a button on the shared alert dialog: it dismisses AppUtils2.alertDialog and clears that
 * field first.
 */
package unnamed;

import android.content.DialogInterface;

final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    private DrawingController controller;

    ConfirmDialogListener(final DrawingController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (AppUtils2.alertDialog != null) {
            AppUtils2.alertDialog.dismiss();
            AppUtils2.alertDialog = null;
        }
        // The negative button destroys the controller and clears the media cache; any other button
        // resets exitDone.
        if (i == DialogInterface.BUTTON_NEGATIVE) {
            controller.onDestroy();
            AppUtils2.mediaCache.clearCache(true, null);
        } else {
            controller.exitDone = false;
        }
    }
}
