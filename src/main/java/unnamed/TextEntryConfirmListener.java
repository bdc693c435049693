/*
 * Dialog button listener that dismisses and forgets the shared dialog kept in
 * AppUtils2.alertDialog, then clears the controller's textReset flag.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * Closes the text entry dialog; the text typed there already stands in the preview, so the next
 * entry starts from it.
 */
final class TextEntryConfirmListener implements DialogInterface.OnClickListener {
    private final DrawingController controller;

    TextEntryConfirmListener(DrawingController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (AppUtils2.alertDialog != null) {
            AppUtils2.alertDialog.dismiss();
            // Nulled after dismissing, so a later click finds no dialog and does not dismiss the
            // same one again.
            AppUtils2.alertDialog = null;
        }
        // Runs even when no dialog is held, so the flag is cleared on every click.
        controller.textReset = false;
    }
}
