/*
 * Drives the drawing panel from touch input and records what the user does as DrawStep objects in
 * a PlayData. onTouch routes each event through paused, color-picker, fill, gesture, sticker and
 * panel handling before it falls through to brush strokes: ACTION_DOWN starts a step, accepted
 * moves append sub-steps, and recordTouchStep closes the stroke on ACTION_UP. Stickers are placed
 * and updated through placeMaterial and the ItemListener callbacks, and long presses go to
 * GestureListener, which edits the same public fields. initialize must run first, because it
 * creates drawView, playData, the shared DrawUtils.brushSettings and the two starting layers that
 * the other methods dereference.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.jaldaro.drawinglib.R;
import com.jaldaro.drawinglib.draw.ColorConfig;
import com.jaldaro.drawinglib.player.DrawStep;
import com.jaldaro.drawinglib.player.LayerData;
import com.jaldaro.drawinglib.player.PlayData;

/**
 * High-level controller for the drawing panel,
 * handles user activity and state switching internally
 */
public final class DrawingController2 implements View.OnTouchListener, ItemListener, FullListener {
    /**
     * Process-wide single instance; getInstance keeps the Context from its first call and ignores
     * the Context passed on later calls.
     */
    private static DrawingController2 instance;

    public DrawingPanel drawView;
    public Context context;
    public PlayData playData;
    public DrawStep currentStep;
    public StepRenderer stepRenderer;
    public DrawingListener listener;
    private GestureDetector gestureDetector;
    /**
     * Set by setLocked and read by GestureListener, which ignores long presses while it is true.
     */
    boolean locked;

    /**
     * moveMode routes touches to the color picker and fillMode routes them to flood fill;
     * suppressTouch makes the next long press be skipped, and GestureListener then clears it.
     */
    public boolean moveMode, fillMode, suppressTouch;
    private boolean paused;
    /**
     * Raw view coordinates of the last accepted DOWN or MOVE, used for the 5-pixel move threshold.
     */
    private float lastX, lastY;

    /**
     * stepActive is true from a stroke's ACTION_DOWN until recordTouchStep or a sticker selection
     * ends it; activeStep is the top-level step of that stroke, which GestureListener removes if a
     * long press interrupts it.
     */
    boolean stepActive;
    DrawStep activeStep;

    public MaterialListener pendingState;

    private DrawingController2(Context context) {
        this.context = context;
        gestureDetector = new GestureDetector(context, new GestureListener(this));
    }

    public static DrawingController2 getInstance(Context context) {
        if (instance == null) {
            instance = new DrawingController2(context);
        }
        return instance;
    }

    /**
     * Closes the stroke on ACTION_UP. A touch that lands on a shape abandons the stroke and clears
     * currentStep unless a sticker is active; online edition records nothing. Otherwise the brush
     * ends and is committed to the panel, a final sub-step with the up action and normalized
     * position is appended, and the stroke flags are reset.
     */
    private void recordTouchStep(MotionEvent event) {
        float touchX = event.getX(), touchY = event.getY();
        // Positions are stored as fractions of the canvas size so that replay can scale them back;
        // for example, x 540 on a 1080-wide canvas gives 0.5.
        float normX = touchX / DrawingPanel.canvasWidth, normY = touchY / DrawingPanel.canvasHeight;

        if (drawView.findShapeIdAt(touchX, touchY) != null) {
            if (!drawView.shapeStore.hasActiveSticker())
                currentStep = null;
            return;
        }

        if (AppUtils2.onlineEdition)
            return;

        if (stepActive && currentStep != null) {
            DrawUtils.brushSettings.renderer.endStroke(touchX, touchY);
            drawView.commitBrush(DrawUtils.brushSettings.renderer);

            // true end of stroke
            DrawStep step = new DrawStep();
            step.eventType = event.getAction();
            step.posX = normX;
            step.posY = normY;
            step.brushType = DrawUtils.brushSettings.type;
            // Brush type 11 also records the brush path as its id.
            if (step.brushType == 11) {
                step.brushId = DrawUtils.brushSettings.getPath();
            }
            step.color = DrawUtils.brushSettings.color;
            step.size = DrawUtils.brushSettings.strokeWidth;
            step.opacity = DrawUtils.brushSettings.alpha;
            if (currentStep != null) {
                currentStep.addSubStep(step);
            }

            drawView.requestRender(true);
            // indicate steps have changed
            playData.stepsChanged = true;
            stepActive = false;
            activeStep = null;
        }
    }

    /**
     * Flattens the current layer. The existing layer bitmap and everything drawView draws are
     * merged into one canvas-sized ARGB bitmap, playData is cleared, and the merge is stored as
     * PNG bytes in layerData. The old bitmap is released only after it has been drawn into
     * preview, and the bitmap fetched afterwards is handed to the panel as its preview together
     * with the layer scale factors.
     */
    public final void snapshotLayer() {
        Bitmap baseBitmap = playData.getLayerBitmap();
        Bitmap preview = Bitmap.createBitmap(
            DrawingPanel.canvasWidth,
            DrawingPanel.canvasHeight,
            Bitmap.Config.ARGB_8888);

        Canvas renderCanvas = new Canvas(preview);
        if (baseBitmap != null) {
            renderCanvas.save();
            renderCanvas.drawBitmap(baseBitmap, 0, 0, null);
            renderCanvas.restore();
        }

        drawView.drawTo(renderCanvas);
        playData.clear();
        playData.layerData =
            DrawUtils.bitmapToBytes(preview, 100, Bitmap.CompressFormat.PNG);
        playData.recycleLayerBitmap();
        // indicate steps have changed
        playData.stepsChanged = true;

        Bitmap finalBitmap = playData.getLayerBitmap();
        drawView.setPreviewBitmap(finalBitmap, playData.scaleFactorLayerX, playData.scaleFactorLayerY);
    }

    /**
     * Sets the panel background color and re-renders; initialize passes 0 in online edition and -1
     * otherwise. Does nothing before initialize.
     */
    public final void setMode(int background) {
        if (drawView != null) {
            drawView.setBackgroundColor(background);
            drawView.requestRender(true);
        }
    }

    /**
     * Replaces the background and keeps playData's extra-data references in step: the old
     * background's id is removed first, and the new id is added after the panel takes the image. A
     * null id adds no reference, as in initialize.
     */
    public final void setBackgroundImage(Bitmap bitmap, String imageId) {
        if (drawView != null) {
            if (playData.background != null) {
                // dereference if previous background has already been applied
                playData.removeExtraData(playData.background.imageId);
            }

            drawView.setBackgroundImage(bitmap, imageId);
            drawView.requestRender(true);
            // keep reference
            if (imageId != null) {
                playData.addExtraData(imageId);
            }
        }
    }

    /**
     * Uses the same reference bookkeeping as setBackgroundImage, with the video path as the stored
     * id.
     */
    public final void setBackgroundPath(String videoPath) {
        if (drawView != null) {
            if (playData.background != null) {
                playData.removeExtraData(playData.background.imageId);
            }

            drawView.setVideoBackground(videoPath);
            drawView.requestRender(true);
            if (videoPath != null) {
                playData.addExtraData(videoPath);
            }
        }
    }

    /**
     * Records the event's step, then positions its sticker from it.
     */
    @Override
    public final void onItemAdded(StepEvent event) {
        DrawStep step = event.getStep();
        if (step != null) {
            playData.addStep(step);
        }

        if (event != null) {
            applyMaterialStep(event);
        }
    }

    /**
     * Removes the previous event's step only; the new event's step is not added here but applied
     * to its sticker.
     */
    @Override
    public final void onItemReplaced(StepEvent prev, StepEvent event) {
        DrawStep prevStep = prev.getStep();
        if (prevStep != null) {
            playData.removeStep(prevStep);
        }

        if (event != null) {
            applyMaterialStep(event);
        }
    }

    /**
     * Moves the sticker named by the event to the step's stored position and material data. For a
     * step with sub-steps the last one wins; for example, a drag recorded as three sub-steps ends
     * where the third one left it. stepsChanged is set even when no sticker matches.
     */
    private void applyMaterialStep(StepEvent event) {
        DrawStep step = event.getStep();
        String shapeId = event.getMaterialId();
        if (shapeId != null && step != null) {
            MaterialItem shape = drawView.findSticker(shapeId);
            if (step.hasSubSteps()) {
                step = step.getSubStep(step.subSteps.size() - 1);
            }

            if (shape != null) {
                // Converts the stored fractions back into canvas pixels.
                float posX = step.posX * DrawingPanel.canvasWidth,
                    posY = step.posY * DrawingPanel.canvasHeight;
                shape.setMaterialData(step.materialConfig);
                shape.refresh();
                shape.setPosition(posX,posY);

                drawView.requestRender(true);
            }
        }
        playData.stepsChanged = true;
    }

    /**
     * Records a new sticker as a step with event type -99, makes it currentStep and links it to
     * the shape before the panel updates the sticker. Position, id and material data are filled in
     * afterwards on the same DrawStep object.
     */
    public final void placeMaterial(MaterialItem shape) {
        DrawStep step = new DrawStep();
        step.eventType = -99;
        this.currentStep = step;
        playData.addStep(step);

        shape.setDrawStep(step);
        drawView.updateSticker(shape, false);

        step.posX = shape.getPosX() / DrawingPanel.canvasWidth;
        step.posY = shape.getPosY() / DrawingPanel.canvasHeight;
        step.materialId = shape.getMaterialId();
        step.materialConfig = shape.getMaterialData();
        // Because && binds tighter than ||, every AnimatedMaterial is registered, but a
        // TextMaterial2 only when its id lacks the TEXT: prefix.
        if (shape instanceof AnimatedMaterial || shape instanceof TextMaterial2 && !step.materialId.startsWith("TEXT:")) {
            playData.addExtraData(step.materialId);
        }
        drawView.requestRender(true);
    }

    /**
     * Move mode shows the color picker and turns touches into color picks.
     */
    public final void setMoveMode(boolean moveMode) {
        this.moveMode = moveMode;
        drawView.setColorPickerVisible(moveMode);
    }

    /**
     * Exports the panel snapshot at half size, compressed at quality 90 in the given format; for
     * example, 1080x1920 becomes 540x960. Returns null when there is no panel or no snapshot.
     */
    public final byte[] exportImage(boolean includeBackground, Bitmap.CompressFormat fileType) {
        if (drawView != null) {
            Bitmap bitmap = drawView.snapshot(false, true, true);
            if (bitmap == null) {
                return null;
            }

            Bitmap scaled = Bitmap.createScaledBitmap(
                bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, true);
            return DrawUtils.bitmapToBytes(scaled, 90, fileType);
        }
        return null;
    }

    /**
     * Releases playData, resets the shared brush renderer and detaches the panel. Each part is
     * skipped when absent, so this can run before initialize.
     */
    public final void releaseResources() {
        if (playData != null) {
            playData.release();
        }

        Brush brush = DrawUtils.brushSettings.renderer;
        if (brush != null) {
            brush.reset2();
        }

        if (drawView != null) {
            drawView.detachFromContainer();
        }

        currentStep = null;
    }

    /**
     * Mirrors fill mode into the panel's spareFlagA.
     */
    public final void setFillMode(boolean fill) {
        fillMode = fill;
        drawView.spareFlagA = fill;
    }

    /**
     * Builds the editing session. It gets the panel and wires this controller as its touch, shape
     * and stroke listener, resets the global brush to a 6-pixel opaque black type-0 brush, and
     * creates a PlayData with default playback settings. It must run before any touch and before
     * any method that dereferences drawView or playData.
     */
    public final void initialize() {
        drawView = DrawingPanel.getInstance(context, false, false);

        drawView.setRenderMode(false, false);
        drawView.setupViews();
        drawView.spareFlagB = false;
        drawView.touchListener = this;
        drawView.setShapeListener(this);
        drawView.strokeFactory = this;
        DrawUtils.brushSettings = new SvgItem();
        DrawUtils.brushSettings.type = 0;
        DrawUtils.brushSettings.strokeWidth = 6;
        DrawUtils.brushSettings.alpha = 255;
        DrawUtils.brushSettings.eraserSize = 6;
        DrawUtils.brushSettings.color = Color.BLACK;
        DrawUtils.brushSettings.initRenderer(context);
        stepRenderer = new StepRenderer(context);
        stepRenderer.host = drawView;
        stepRenderer.preview = false;

        playData = new PlayData();
        playData.playSpeed = 1;
        playData.playMode = 1;
        playData.playDurationInSecs = 15;
        playData.playSecondaryDurationInSecs = 15;
        playData.playSecondarySpeed = 1;
        playData.playSecondaryMode = 0;
        playData.aspectRatio = DrawUtils.aspectRatio;
        playData.overlaySizeFactor = DrawUtils.pivotAngle;
        playData.overlayType = DrawUtils.frameIndex;
        playData.version = 6;

        // Layer -2 is the base layer, which DrawingPlayer draws from the flattened bitmap and
        // placed stickers; layer 0 is the first drawable layer and becomes current.
        LayerData layer = new LayerData();
        layer.layerId = -2;
        playData.insertLayer(-1, layer);

        layer = new LayerData();
        layer.layerId = 0;
        layer.layerName = context.getString(R.string.default_layer_name);
        playData.insertLayer(-1, layer);
        playData.background = null;
        playData.currentLayer = 0;
        drawView.setPlayData(playData, null);
        setBackgroundImage(null, null);

        if (AppUtils2.onlineEdition) {
            setMode(0);
        } else {
            setMode(-1);
        }

        drawView.showAllShapes(true);
        DrawUtils.loadHandleBitmaps(context);
    }

    /**
     * Locking disables rendering; unlocking only clears the flag and leaves rendering as it was.
     */
    public final void setLocked(boolean lock) {
        this.locked = lock;
        if (locked) {
            setRenderEnabled(false);
        }
    }

    public final void invalidateView() {
        if (drawView != null) {
            drawView.saveBackground();
        }
    }

    public final void setRenderEnabled(boolean enable) {
        drawView.clearDrawing(enable);
    }

    public final void resetView() {
        if (drawView != null) {
            drawView.discardSavedBackground();
            if (playData.background != null) {
                // unlink backup image if present
                playData.removeExtraData(playData.background.imageId);
            }

            if (playData.background != null) {
                playData.addExtraData(playData.background.imageId);
            }
        }
    }

    /**
     * Restores the saved background. The current background's reference is dropped only when it
     * has a backup, and the restored background is registered again.
     */
    public final void rebuildView() {
        if (drawView != null) {
            if (playData.background != null && playData.background.backup != null) {
                // unlink previously applied background image
                playData.removeExtraData(playData.background.imageId);
            }

            drawView.restoreBackground();
            if (playData.background != null) {
                playData.addExtraData(playData.background.imageId);
            }
        }
    }

    /**
     * While paused, onTouch consumes every event.
     */
    public final void pause() {
        if (!paused) {
            paused = true;
        }
    }

    /**
     * Resumes panel rendering only when the state changes from paused to running.
     */
    public final void resume() {
        if (paused) {
            paused = false;
            if (drawView != null) {
                drawView.resumeRendering();
            }
        }
    }

    @Override
    public final void onFull() {
        if (listener != null) {
            listener.onRefresh();
        }
    }

    /**
     * Handles touches in priority order, and each stage consumes the event: paused, color-pick
     * move mode, flood fill, gestures, sticker touch, panel touch, then brush strokes. It always
     * returns true.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (paused) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (listener != null) {
                    listener.onTouchStart();
                }
                return true;
            } else {
                return true;
            }
        }

        if (moveMode) {
            if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                drawView.setPickerTouch(event.getX(), event.getY());
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                int color = drawView.getPickedColor();
                // Picked values of -1 and 0 are not reported.
                if (color != -1 && color != 0 && listener != null) {
                    listener.onToolSelected(color);
                }
            }
            return true;
        }

        if (fillMode) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // flood fill the touched area of the canvas bitmap
                float[] point = DrawStepLayer.convertPoint(
                    drawView.touchTransform.matrix, event.getX(), event.getY(), DrawingPanel.canvasWidth, DrawingPanel.canvasHeight);
                int pixelX = (int) point[0];
                int pixelY = (int) point[1];
                // The point is cast to int without clamping, so points outside canvasBitmap
                // are ignored.
                if (pixelX >= 0 && pixelY >= 0
                    && pixelX < drawView.offscreenBitmap.getWidth()
                    && pixelY < drawView.offscreenBitmap.getHeight()) {
                    int pixel = drawView.offscreenBitmap.getPixel(pixelX, pixelY);
                    // The color at the touched pixel is the one the fill replaces.
                    new FloodFill(drawView.offscreenBitmap, pixel, ColorConfig.colorVersion).floodFill(pixelX, pixelY);
                    drawView.requestRender(true);
                }
            }
            return true;
        }

        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }

        // store current touch position
        float currentX = event.getX(), currentY = event.getY();

        // translate into canvas space using the touch transform matrix
        float[] coords = DrawStepLayer.convertEvent(
            drawView.touchTransform.matrix, event, DrawingPanel.canvasWidth, DrawingPanel.canvasHeight);

        // Stickers get a shifted copy in canvas coordinates, while onPanelTouch still gets the
        // unmodified event; the original is shifted in place only afterwards.
        MotionEvent wrapped = MotionEvent.obtain(event);
        wrapped.offsetLocation(coords[0] - event.getX(), coords[1] - event.getY());

        String selectedShapeId = null;
        DrawManager shapes = drawView.shapeStore;
        // Iterates from the end so the last sticker in the list gets the touch first.
        for (int i = shapes.stickers.size() - 1; i >= 0; i--) {
            MaterialItem shape = shapes.stickers.get(i);
            if (shape.handleTouch(wrapped)) {
                selectedShapeId = shape.getMaterialId();
                break;
            }
        }

        // let the panel handle the event if no sticker took it
        if (selectedShapeId == null && drawView.onPanelTouch(event)) {
            // A finger lifted while a stroke is open still closes the stroke here.
            if (event.getAction() == MotionEvent.ACTION_UP && activeStep != null) {
                recordTouchStep(event);
            }
            drawView.requestRender(true);
            return true;
        }

        event.offsetLocation(coords[0] - event.getX(), coords[1] - event.getY());
        float touchX = event.getX(), touchY = event.getY();
        float normX = touchX / DrawingPanel.canvasWidth, normY = touchY / DrawingPanel.canvasHeight;

        if (selectedShapeId != null) {
            return true;
        }

        // ACTION_DOWN on a sticker marks a change and ends stroke state without starting a stroke;
        // anywhere else it starts a brush stroke and records its top-level step.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            // detect selection
            DrawManager shapeRegistry = drawView.shapeStore;
            selectedShapeId = null;
            for (int i = shapeRegistry.stickers.size() - 1; i >= 0; i--) {
                MaterialItem shape = shapeRegistry.stickers.get(i);
                if (shape.containsPoint(touchX, touchY)) {
                    selectedShapeId = shape.getMaterialId();
                    break;
                }
            }

            if (selectedShapeId != null) {
                drawView.requestRender(true);
                playData.stepsChanged = true;
                stepActive = false;
                return true;
            }

            if (AppUtils2.onlineEdition) {
                return true;
            }

            // assign new stroke color
            if (DrawUtils.brushSettings.selected) {
                // When the selected flag is set, each stroke gets the next color from DrawUtils.
                DrawUtils.brushSettings.color = DrawUtils.nextColor();
            }
            DrawUtils.brushSettings.initRenderer(context);

            // brush type 6 draws on the panel canvas, all others on the drawing canvas
            if (DrawUtils.brushSettings.renderer.getType() == 6) {
                DrawUtils.brushSettings.renderer.setCanvas(drawView.getCanvas());
            } else {
                DrawUtils.brushSettings.renderer.setCanvas(drawView.getDrawCanvas());
            }

            DrawUtils.brushSettings.renderer.startStroke(touchX, touchY);
            drawView.addBrush(DrawUtils.brushSettings.renderer, true);

            DrawStep step = new DrawStep();
            step.eventType = event.getAction();
            step.posX = normX;
            step.posY = normY;
            step.brushType = DrawUtils.brushSettings.type;
            if (step.brushType == 11) {
                step.brushId = DrawUtils.brushSettings.getPath();
            }
            step.color = DrawUtils.brushSettings.color;
            step.size = DrawUtils.brushSettings.strokeWidth;
            // Text brushes (type 12) also store the text, its key and its font size.
            if (step.brushType == 12) {
                step.brushText = DrawUtils.textBrushSettings.text;
                step.brushTextUrl = DrawUtils.textBrushSettings.textKey;
                step.brushTextFontSize = DrawUtils.textBrushSettings.textSize;
            }
            step.opacity = DrawUtils.brushSettings.alpha;

            // The step is registered in playData before any sub-step exists; later moves append to
            // it through currentStep.
            playData.addStep(step);
            activeStep = step;
            DrawUtils.brushSettings.renderer.step = step; // keep reference
            drawView.setCurrentBrush(DrawUtils.brushSettings.renderer);

            currentStep = step;
            drawView.requestRender(true);

            stepActive = true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {

            DrawManager shapeRegistry = drawView.shapeStore;
            for (int i = shapeRegistry.stickers.size() - 1; i >= 0; i--) {
                shapeRegistry.stickers.get(i);
            }

            if (AppUtils2.onlineEdition) {
                return true;
            }

            if (!stepActive || currentStep == null) {
                return true;
            }

            float diffX = Math.abs(currentX - lastX);
            float diffY = Math.abs(currentY - lastY);
            // Moves under 5 pixels on both axes from the last accepted point are dropped without
            // updating that point. For example, with the last point at (100, 50), (103, 52) is
            // dropped and (106, 52) is accepted.
            if (!(diffX >= 5) && !(diffY >= 5)) {
                return true;
            }

            DrawingPanel.strokeBrush(DrawUtils.brushSettings.renderer, touchX, touchY);

            DrawStep step = new DrawStep();
            step.eventType = event.getAction();
            step.posX = normX;
            step.posY = normY;
            step.brushType = DrawUtils.brushSettings.type;
            if (step.brushType == 11) {
                step.brushId = DrawUtils.brushSettings.getPath();
            }
            step.color = DrawUtils.brushSettings.color;
            step.size = DrawUtils.brushSettings.strokeWidth;
            step.opacity = DrawUtils.brushSettings.alpha;
            if (step.brushType == 12) {
                step.brushText = DrawUtils.textBrushSettings.text;
                step.brushTextUrl = DrawUtils.textBrushSettings.textKey;
            }
            if (currentStep != null) {
                currentStep.addSubStep(step);
            }

            drawView.requestRender(true);
        } else {
            // Any other action ends here; only ACTION_UP closes the stroke, and lastX and lastY
            // stay unchanged.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                recordTouchStep(event);
            }
            return true;
        }
        lastX = currentX;
        lastY = currentY;
        return true;
    }
}
