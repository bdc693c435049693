/*
 * Turns a long press into sticker selection for the controller. The press is mapped to canvas
 * space, the topmost sticker hit becomes the panel's current material, and any open brush stroke
 * is dropped. A selection step is then recorded unless currentStep already names that sticker.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.jaldaro.drawinglib.player.DrawStep;

final class GestureListener extends GestureDetector.SimpleOnGestureListener {

    private DrawingController2 controller;

    GestureListener(DrawingController2 controller) {
        this.controller = controller;
    }

    @Override
    public final void onLongPress(MotionEvent e) {

        // A locked controller or a pending suppressTouch consumes the press; suppressTouch is
        // cleared, so it skips only one press.
        if (controller.locked || controller.suppressTouch) {
            controller.suppressTouch = false;
            return;
        }

        float[] point = DrawStepLayer.convertEvent(
            controller.drawView.touchTransform.matrix, e, DrawingPanel.canvasWidth, DrawingPanel.canvasHeight);
        // Shifts the event itself into canvas coordinates.
        e.offsetLocation(point[0] - e.getX(), point[1] - e.getY());
        float viewX = e.getX();
        float viewY = e.getY();

        controller.drawView.clearDrawing(false);

        // select the topmost sprite under the touch point
        DrawingPanel panel = controller.drawView;
        DrawManager shapes = panel.shapeStore;
        MaterialItem selected = null;
        // The last sticker in the list is checked first; the selection is whatever selectAt
        // returns for the hit shape, which may be null.
        for (int i = shapes.stickers.size() - 1; i >= 0; i--) {
            MaterialItem shape = shapes.stickers.get(i);
            if (shape.hitTest(viewX, viewY)) {
                selected = shape.selectAt(viewX, viewY);
                break;
            }
        }
        panel.currentMaterial = selected;

        // get reference of currently selected sprite
        MaterialItem sticker = panel.currentMaterial;
        if (sticker != null && sticker.getMaterialId() != null) {
            String itemId = sticker.getMaterialId();
            // An unfinished stroke is removed from playData together with its brush, so the
            // selection does not leave half a stroke behind.
            if (controller.activeStep != null) {
                controller.playData.removeStep(controller.activeStep);
                // remove current brush
                if (controller.drawView.shapeStore != null) {
                    if (controller.drawView.currentBrush != null) {
                        controller.drawView.shapeStore.visibleItems.remove(controller.drawView.currentBrush);
                    }
                }

                controller.activeStep = null;
                controller.playData.stepsChanged = false;

                controller.stepActive = false;
            }

            // The id comparison ignores case, and selecting the sticker already in currentStep
            // adds no step. New selection steps use event type -98 and store copy() of the
            // material data.
            if (controller.currentStep == null || controller.currentStep.materialId == null
                    || !controller.currentStep.materialId.equalsIgnoreCase(itemId)) {
                sticker.markDirty(true);

                DrawStep step = new DrawStep();
                step.posX = sticker.getPosX() / DrawingPanel.canvasWidth;
                step.posY = sticker.getPosY() / DrawingPanel.canvasHeight;
                step.eventType = -98;
                step.materialId = sticker.getMaterialId();
                step.materialConfig = sticker.getMaterialData().copy();
                controller.playData.addStep(step);

                controller.currentStep = step;
                // register the selection as a sprite step
                DrawStepLayer initial = new DrawStepLayer();
                initial.setName(sticker.getMaterialId());
                initial.setDrawStep(controller.currentStep);
                controller.drawView.addSprite(initial, true);
            }

            controller.drawView.requestRender(true);
            controller.stepActive = false;
        }
    }
}
