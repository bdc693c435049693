/*
 * On the negative button, fixes a material item in place: it is highlighted and added to the draw
 * view as a sticker, and its draw step, if it has one, is marked placed and moved from its layer's
 * step list into playData.placedSteps.
 */
package unnamed;

import android.content.DialogInterface;

import com.jaldaro.drawinglib.player.DrawStep;
import com.jaldaro.drawinglib.player.LayerData;
import com.jaldaro.drawinglib.player.PlayData;

import java.util.ArrayList;

final class PlaceStepDialogListener implements DialogInterface.OnClickListener {
    private DrawingController editor;
    private MaterialItem item;

    PlaceStepDialogListener(DrawingController editor, MaterialItem item) {
        this.editor = editor;
        this.item = item;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (AppUtils2.alertDialog != null) {
            AppUtils2.alertDialog.dismiss();
            AppUtils2.alertDialog = null;
        }
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            this.item.highlighted = true;
            DrawStep drawStep = this.item.getStep();
            if (drawStep != null) {
                drawStep.isPlaced = true;
                // Positions are stored as fractions of the canvas size; for example, x 540 on a
                // canvas 1080 wide gives 0.5.
                drawStep.posX = this.item.getPosX() / DrawingPanel.canvasWidth;
                drawStep.posY = this.item.getPosY() / DrawingPanel.canvasHeight;
            }
            this.editor.drawController.drawView.addSticker(this.item, true);
            // An item with no step only needs a redraw.
            if (drawStep == null) {
                this.editor.drawController.drawView.requestRender(false);
                return;
            }
            PlayData playData = this.editor.drawController.playData;
            // This is reached only when drawStep is set.
            LayerData layerData = playData.getLayerById(drawStep.layerId);
            int stepId = drawStep.id;
            if (layerData.stepIds != null) {
                // Integer.valueOf makes this call remove(Object), so the step id is removed by
                // value and not as the element at that index.
                layerData.stepIds.remove(Integer.valueOf(stepId));
            }
            // Steps tied to this step's materialId are then removed from playData.
            playData.removeStepsByMaterial(drawStep.materialId);
            if (playData.placedSteps == null) {
                // The placedSteps list is created on first use.
                playData.placedSteps = new ArrayList<>();
            }
            if (drawStep.subSteps != null) {
                // Sub-steps are cleared before the step is stored as placed.
                drawStep.subSteps.clear();
            }
            playData.placedSteps.add(drawStep);
            this.editor.drawController.drawView.requestRender(false);
        }
    }
}
