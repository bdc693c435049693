/*
 * Installs controller.playData into the drawing controller and its view. Data with a file path and
 * no unsaved changes is first reloaded from that file. New data replaces the old, whose bitmaps
 * are recycled. Layerless data, or data with version below 2, gains layers -2 and 0. Stickers are
 * placed, and all steps are replayed twice: as layer -1 into the render canvas and as layer 0. The
 * shared DrawUtils.brushSettings is cleared, copied and restored around these passes, then layer
 * hide flags are applied and a refresh is posted. Reinstalling the same object only resets the
 * canvases.
 */
package unnamed;

import android.graphics.Bitmap;

import com.jaldaro.drawinglib.R;
import com.jaldaro.drawinglib.player.DrawStep;
import com.jaldaro.drawinglib.player.LayerData;
import com.jaldaro.drawinglib.player.PlayData;

import java.util.ArrayList;

final class ApplyPlayDataTask implements Runnable {
    /**
     * Shared with LayerPanelSetupTask through InitRunnable; only its controller is read here.
     */
    private InitRunnable initTask;

    ApplyPlayDataTask(final InitRunnable initTask) {
        this.initTask = initTask;
    }

    @Override
    public final void run() {
        initTask.controller.drawController.drawView.surfaceReadyCallback = null;
        // Dirty data is kept as is, so edits not yet saved are not replaced by the file contents.
        if (initTask.controller.playData.filePath != null
                && !initTask.controller.playData.dirty) {
            // reload play data from its file
            initTask.controller.playData = AppUtils2
                    .loadPlayData(initTask.controller.playData.filePath);
        }
        // Read after the reload so both locals see the reloaded object.
        DrawingController2 dc = initTask.controller.drawController;
        PlayData playData = initTask.controller.playData;

        // Compares identity, not equality: handing in the object that is already installed takes
        // the else branch and only resets the canvases.
        if (dc.playData != playData) {
            // recycle current data
            if (dc.playData != null) {
                // The old bitmaps are recycled before the reference is replaced, since after that
                // this code no longer reaches them.
                dc.playData.recycleRenderedBitmap();
                dc.playData.recycleLayerBitmap();
            }

            // set current play data
            dc.playData = playData;
            dc.drawView.setPlayData(playData, new EmptyCallback(dc));
            // Uses the version as loaded, before it is forced to 6 below, so moving this call
            // would change the column count for older files.
            AppUtils2.setColumnCount(playData.version);


            // convert data without layers
            if (playData.version < 2 || playData.layers == null
                    || playData.layers.isEmpty()) {
                // An existing empty list is reused; only a null list gets a new one.
                if (playData.layers == null) {
                    playData.layers = new ArrayList<>();
                }
                playData.sketchSteps = new ArrayList<>();

                // insert layer with id -2
                LayerData layerData = new LayerData();
                layerData.layerId = -2;
                // Layer -2 is inserted before layer 0, both with -1 as the position argument.
                playData.insertLayer(-1, layerData);

                // insert default layer
                layerData = new LayerData();
                layerData.layerId = 0;
                layerData.layerName = AppUtils2.activity
                        .getString(R.string.default_layer_name);

                // move all steps to default layer
                for (int i = 0; i < playData.steps.size(); i++) {
                    layerData.addStepId(i);
                }
                playData.insertLayer(-1, layerData);
                playData.currentLayer = 0;
                playData.version = 6;
            }

            // Every newly installed object ends with version 6, converted or not.
            playData.version = 6;

            // create initial preview bitmap
            Bitmap previewBitmap = playData.getLayerBitmap();
            dc.drawView.setPreviewBitmap(previewBitmap, playData.scaleFactorLayerX, playData.scaleFactorLayerY);
            // Same data path that LayerPanelSetupTask sets before it loads the background.
            AppUtils2.mediaCache.setDataPath(playData.filePath);

            // place the stickers
            if (playData.placedSteps != null) {
                // Stored positions are scaled by the current canvas size: posX 0.5 on a
                // 1080-pixel-wide canvas gives x 540.
                for (int i = 0; i < playData.placedSteps.size(); i++) {
                    DrawStep step = playData.placedSteps.get(i);
                    MaterialItem item = DrawUtils
                            .createDrawMaterial(dc.context, false, step);

                    item.refresh();
                    item.setMaterialData(step.materialConfig);
                    // adjust position to current display size
                    item.setPosition(
                            step.posX * DrawingPanel.canvasWidth,
                            step.posY * DrawingPanel.canvasHeight);
                    dc.drawView.addSticker(item, false);
                }
            }

            // render all steps once for layer -1, then once for layer 0,
            // keeping the matrix of each pass
            int oldLayer = playData.currentLayer;
            // In pass one, currentLayer -1 and useRenderCanvas true send every replayed step to
            // the render canvas. Clearing the renderer means no brush from an earlier run is
            // committed at the first eventType 0 step.
            playData.currentLayer = -1;
            dc.drawView.useRenderCanvas = true;
            DrawUtils.brushSettings.renderer = null;

            // Stays null when there are no steps, or when no renderer is active after the last
            // one; the restore below then keeps the current settings.
            SvgItem tempLayerMatrix = null;
            for (int i = 0; i < playData.getStepCount(); i++) {
                DrawStep step = playData.getStep(i);

                // A step with eventType 0 first commits the brush left active by the steps before
                // it.
                if (step.eventType == 0
                        && DrawUtils.brushSettings.renderer != null) {
                    dc.drawView.commitBrush(DrawUtils.brushSettings.renderer);
                }

                // The step itself is rendered before its sub-steps, and each sub-step is given the
                // parent step.
                dc.stepRenderer.render(step, null, playData, false,
                        dc.pendingState);
                if (step.hasSubSteps()) {
                    for (int j = 0; j < step.subSteps.size(); j++) {
                        DrawStep subStep = step.getSubStep(j);
                        dc.stepRenderer.render(subStep, step, playData,
                                false, dc.pendingState);
                    }
                }

                // step finished
                if (i == playData.getStepCount() - 1
                        && DrawUtils.brushSettings.renderer != null) {
                    // save first layer matrix
                    tempLayerMatrix = DrawUtils.brushSettings
                            .copy();
                    // Commits only after the copy, so the copy holds the brush state as it was
                    // after the last step of this pass.
                    dc.drawView.commitBrush(DrawUtils.brushSettings.renderer);
                }
            }

            // Pass two replays the same steps as layer 0 onto the normal canvas, again starting
            // with no renderer.
            playData.currentLayer = 0;
            dc.drawView.useRenderCanvas = false;
            DrawUtils.brushSettings.renderer = null;

            SvgItem tempLayerMatrix2 = null;

            for (int i = 0; i < playData.getStepCount(); i++) {
                DrawStep step = playData.getStep(i);

                if (step.eventType == 0
                        && DrawUtils.brushSettings.renderer != null) {
                    dc.drawView.commitBrush(DrawUtils.brushSettings.renderer);
                }

                dc.stepRenderer.render(step, null, playData, false,
                        dc.pendingState);
                if (step.hasSubSteps()) {
                    for (int j = 0; j < step.subSteps.size(); j++) {
                        DrawStep subStep = step.getSubStep(j);
                        dc.stepRenderer.render(subStep, step, playData,
                                false, dc.pendingState);
                    }
                }

                // step finished
                if (i == playData.getStepCount() - 1
                        && DrawUtils.brushSettings.renderer != null) {
                    // save second layer matrix
                    tempLayerMatrix2 = DrawUtils.brushSettings
                            .copy();
                    dc.drawView.commitBrush(DrawUtils.brushSettings.renderer);
                }
            }

            // Restores the copy from the pass that matches the layer that was current. oldLayer -1
            // takes pass one's copy; any other value, such as 0 after conversion, takes pass
            // two's.
            playData.currentLayer = oldLayer;
            if (oldLayer == -1) {
                dc.drawView.useRenderCanvas = true;
                if (tempLayerMatrix != null) {
                    // restore first matrix
                    DrawUtils.brushSettings = tempLayerMatrix;
                }
            } else {
                dc.drawView.useRenderCanvas = false;
                if (tempLayerMatrix2 != null) {
                    // restore second matrix
                    DrawUtils.brushSettings = tempLayerMatrix2;
                }
            }

            // reinit renderer
            DrawUtils.brushSettings.initRenderer(dc.context);

            // These three calls match onLayerShown's calls for layers -1, -2 and 0, but with false
            // as the second argument; the loop below then applies the hidden ones as onLayerHidden
            // does.
            dc.drawView.setBrushHidden(true, false);
            dc.drawView.setInputEnabled(true, false);
            dc.drawView.showAllShapes(false);

            // apply the hide flags of the layers
            for (int i = 0; i < playData.layers.size(); i++) {
                LayerData layerData = playData.layers.get(i);
                // Layers with ids other than -2, -1 and 0 are skipped here.
                if (layerData.hide) {
                    if (layerData.layerId == -2) {
                        dc.drawView.setInputEnabled(false, false);
                    } else if (layerData.layerId == -1) {
                        dc.drawView.setBrushHidden(false, false);
                    } else if (layerData.layerId == 0) {
                        dc.drawView.hideAllShapes(false);
                    }
                }
            }

            dc.setRenderEnabled(false);

            // fit background to screen
            dc.drawView.fitBackground();
            // ViewRefreshTask runs on the view's main handler 100 ms later, after fitBackground.
            dc.drawView.mainHandler.postDelayed(
                    new ViewRefreshTask(dc),
                    100);
        } else {
            dc.drawView.resetCanvases();
        }
    }
}
