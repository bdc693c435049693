/*
 * Closes the shared alert dialog and, on the negative button, deletes the layer chosen when the
 * listener was built.
 */
package unnamed;

import android.content.DialogInterface;

final class DialogOptionListener implements DialogInterface.OnClickListener {
    private DrawingController editor;
    /**
     * The layer identifier passed to DrawingController.deleteLayer; it is fixed at construction,
     * so each dialog needs its own listener.
     */
    private int option;

    DialogOptionListener(DrawingController editor, int option) {
        this.editor = editor;
        this.option = option;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (AppUtils2.alertDialog != null) {
            AppUtils2.alertDialog.dismiss();
            AppUtils2.alertDialog = null;
        }
        if (which == -2) {
            DrawingController.deleteLayer(this.editor, this.option);
        }
    }
}
