/*
 * On the negative button, deletes everything tied to a material item: its steps and extra data in
 * playData and its sticker in the draw view's shape store. It then redraws and sets stepsChanged.
 */
package unnamed;

import android.content.DialogInterface;

final class RemoveStepDialogListener implements DialogInterface.OnClickListener {
    private DrawingController editor;
    private MaterialItem item;

    RemoveStepDialogListener(DrawingController editor, MaterialItem item) {
        this.editor = editor;
        this.item = item;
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
            DrawingController2 drawController = this.editor.drawController;
            drawController.playData.removeStepsByMaterial(this.item.getMaterialId());
            drawController.playData.removeExtraData(this.item.getMaterialId());
            DrawingPanel drawView = drawController.drawView;
            drawView.shapeStore.removeSticker(this.item);
            drawView.requestRender(true);
            drawController.playData.stepsChanged = true;
        }
    }
}
