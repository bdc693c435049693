/*
 * Closes the shared alert dialog and, when the negative button was pressed, asks the draw
 * controller to snapshot the layer.
 */
package unnamed;

import android.content.DialogInterface;

final class DialogConfirmListener implements DialogInterface.OnClickListener {
    private DrawingController editor;

    DialogConfirmListener(DrawingController editor) {
        this.editor = editor;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (AppUtils2.alertDialog != null) {
            AppUtils2.alertDialog.dismiss();
            AppUtils2.alertDialog = null;
        }
        // -2 is the value of DialogInterface.BUTTON_NEGATIVE; any other button only closes the
        // dialog.
        if (which == -2) {
            this.editor.drawController.snapshotLayer();
        }
    }
}
