/*
 * Replays recorded PlayData onto a caller-supplied canvas without a view. It is the host of its
 * own StepRenderer and implements RenderHost by keeping the brush, text style and stickers for the
 * current replay, while addBrush, addSprite and addSticker ignore their input. Callers set canvas
 * and playData, then call loadLayer once per layer; each call clears the previous layer's stickers
 * and stroke.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;

import com.jaldaro.drawinglib.player.DrawStep;
import com.jaldaro.drawinglib.player.LayerData;
import com.jaldaro.drawinglib.player.PlayData;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility object for rendering or replaying
 * a {@link PlayData} object
 */
public final class DrawingPlayer implements RenderHost {
    public static DrawingPlayer instance;

    public Canvas canvas;
    public PlayData playData;
    public Context context;

    private StepRenderer stepRenderer;
    private List<MaterialItem> materials;
    /**
     * Brush settings given to the renderer through getSessionInfo; they start as a 6-pixel opaque
     * black type-0 brush, like the controller's.
     */
    private SvgItem brushSettings;
    private TextStyle overlay;
    private Brush currentStroke;
    private MaterialItem activeMaterial;

    public DrawingPlayer(Context context) {
        this.context = context;
        stepRenderer = new StepRenderer(context);
        stepRenderer.host = this;
        stepRenderer.preview = false;
        materials = new ArrayList<>();
        brushSettings = new SvgItem();
        brushSettings.type = 0;
        brushSettings.strokeWidth = 6;
        brushSettings.alpha = 255;
        brushSettings.eraserSize = 6;
        brushSettings.color = Color.BLACK;
        brushSettings.initRenderer(context);
        overlay = new TextStyle();
    }

    /**
     * Draws one layer onto canvas, with playData.currentLayer temporarily set to that layer's id
     * and restored at the end. Layer -2 draws the background, the flattened layer bitmap and each
     * placed sticker step. Any other layer replays its step ids in order through the renderer,
     * then draws its collected stickers on top.
     */
    public final void loadLayer(LayerData layerData) {
        // reset states
        materials.clear();
        currentStroke = null;
        activeMaterial = null;
        // render with the given layer as the current one
        int originalLayer = playData.currentLayer;
        playData.currentLayer = layerData.layerId;

        if (layerData.layerId == -2) {
            if (playData.background != null) {
                playData.background.draw(canvas, DrawingPanel.canvasWidth, DrawingPanel.canvasHeight);
            }

            // draw static bitmap
            Bitmap bitmap = playData.getLayerBitmap();

            float scaleX = playData.scaleFactorLayerX, scaleY = playData.scaleFactorLayerY;
            if (bitmap != null && !bitmap.isRecycled()) {
                canvas.save();
                // A zero scale factor on either axis means the bitmap is drawn unscaled.
                if (scaleX != 0 && scaleY != 0) {
                    canvas.scale(scaleX, scaleY);
                }
                canvas.drawBitmap(bitmap, 0, 0, null);
                canvas.restore();
            }

            if (playData.placedSteps != null) {
                for (int i = 0; i < playData.placedSteps.size(); i++) {
                    DrawStep step = playData.placedSteps.get(i);

                    MaterialItem sticker = DrawUtils.createDrawMaterial(context, false, step);
                    sticker.refresh();
                    sticker.setPosition(step.posX * DrawingPanel.canvasWidth, step.posY * DrawingPanel.canvasHeight);
                    sticker.setMaterialData(step.materialConfig);
                    sticker.drawContent(canvas);
                }
            }
        } else if (layerData.stepIds != null) {

            for (int i = 0; i < layerData.stepIds.size(); i++) {

                int stepId = layerData.stepIds.get(i);
                DrawStep step = playData.getStep(stepId);
                if (step == null) {
                    // Ids with no step are removed from the layer, and i is stepped back so the
                    // next id, now at the same index, is not skipped; for example, in [4, 7, 9]
                    // with 7 missing, 9 is read next.
                    layerData.stepIds.remove(i);
                    i--;
                    continue;
                }

                // draw before rendering
                if (step.eventType == MotionEvent.ACTION_DOWN && currentStroke != null) {
                    currentStroke.drawTo(canvas);
                }
                stepRenderer.render(step, null, playData, false, null);
                // draw after rendering
                if (step.eventType == MotionEvent.ACTION_UP && currentStroke != null) {
                    currentStroke.drawTo(canvas);
                }

                if (step.hasSubSteps()) {
                    for (int j = 0; j < step.subSteps.size(); j++) {
                        DrawStep subStep = step.getSubStep(j);
                        stepRenderer.render(subStep, step, playData, false, null);
                    }
                }

                // important! draw remaining active brush as overlay
                if (stepId == playData.getStepCount() - 1) {
                    if (currentStroke != null) {
                        currentStroke.drawTo(canvas);
                    }
                }
            }

            // draw all sticker content on top
            for (MaterialItem shape : materials) {
                shape.drawContent(canvas);
            }
        }

        playData.currentLayer = originalLayer;
    }

    @Override
    public final Canvas getCanvas() {
        return canvas;
    }

    @Override
    public final Brush getCurrentBrush() {
        return currentStroke;
    }


    @Override
    public final Canvas getDrawCanvas() {
        return canvas;
    }

    @Override
    public final MaterialItem findSticker(String stickerName) {
        // Searches from the end and compares ids without regard to case, so with duplicate ids the
        // most recently added sticker is returned.
        int index;
        for (index = materials.size() - 1; index >= 0; index--) {
            MaterialItem material = materials.get(index);
            if (material.getMaterialId().equalsIgnoreCase(stickerName)) {
                return material;
            }
        }

        return null;
    }

    @Override
    public final SvgItem getSessionInfo() {
        return brushSettings;
    }


    @Override
    public final void addBrush(Brush brush, boolean animate) {
    }


    @Override
    public final TextStyle getTextStyle() {
        return overlay;
    }

    @Override
    public final void addSprite(DrawStepLayer sprite, boolean post) {
    }


    @Override
    public final void setCurrentBrush(Brush brush) {
        this.currentStroke = brush;
    }

    @Override
    public final void setTextStyle(TextStyle style) {
        this.overlay = style;
    }

    @Override
    public final void addSticker(MaterialItem sticker, boolean post) {
    }

    /**
     * Adds a sticker only once; these are the stickers drawn on top at the end of loadLayer.
     */
    @Override
    public final void updateSticker(MaterialItem sticker2, boolean post) {
        if (!materials.contains(sticker2)) {
            materials.add(sticker2);
        }
    }

    @Override
    public final void setCurrentSticker(MaterialItem sticker2) {
        this.activeMaterial = sticker2;
    }
}
