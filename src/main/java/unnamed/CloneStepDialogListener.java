/*
 * Handles the clone dialog: on the negative button it duplicates a material item, makes the copy
 * the current material and places it offset from the original.
 */
package unnamed;

import android.content.DialogInterface;

final class CloneStepDialogListener implements DialogInterface.OnClickListener {
    private DrawingController editor;
    private MaterialItem item;

    CloneStepDialogListener(DrawingController editor, MaterialItem item) {
        this.editor = editor;
        this.item = item;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The shared AppUtils2.alertDialog slot is cleared on every button, so the next dialog
        // starts from null.
        if (AppUtils2.alertDialog != null) {
            AppUtils2.alertDialog.dismiss();
            AppUtils2.alertDialog = null;
        }
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            MaterialItem item = this.item.copy();
            // Both the editor and the draw view hold a current-material reference, and both must
            // point at the copy.
            this.editor.currentMaterial = item;
            this.editor.drawController.drawView.currentMaterial = this.editor.currentMaterial;
            this.editor.drawController.placeMaterial(item);
            // The copy is moved 50 units left and up from the original; for example, an original
            // at (300, 200) puts the copy at (250, 150).
            item.setPosition(this.item.getPosX() - 50.0f, this.item.getPosY() - 50.0f);
            this.editor.drawController.drawView.requestRender(false);
        }
    }
}
