/*
 * Base for a drawing material that can be selected, dragged, stretched, scaled and rotated on a
 * canvas, and drawn through a subclass's drawContent. handleTouch filters events: while
 * interactive, an ACTION_DOWN must land in the outline region. It feeds events to a
 * TwoPointerTracker and passes UP, MOVE and CANCEL to handleGesture, which calls the
 * MaterialRenderer. The renderer rewrites bounds and calls updateBounds, which rebuilds the
 * selection, outline and touch regions from bounds and rotateAngle. A second transform (offset,
 * angle, alpha, scale) set through the PropertyProvider methods is applied in drawTo while
 * transformed is set, and its setters and restore notify the listener.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.MotionEvent;

import com.jaldaro.drawinglib.effects.PropertyProvider;
import com.jaldaro.drawinglib.player.DrawStep;
import com.jaldaro.drawinglib.player.MaterialData;

public abstract class MaterialItem implements PropertyProvider, StepEvent {
    protected float posX;
    protected float posY;
    protected int type;
    protected Context context;
    protected MaterialListener listener;
    protected DrawStep drawStep;
    protected String id;
    protected Bitmap bitmap;
    protected String resourcePath;
    protected MaterialRenderer renderer;
    protected Paint paint;
    /**
     * Inner hit area, 80% of the scaled size, centred and rotated with the material; hitTest and
     * selectAt test against it.
     */
    protected Region touchRegion;
    /**
     * Selection rectangle grown by half the handle height and rotated; handleTouch accepts an
     * ACTION_DOWN only inside it.
     */
    protected Region outlineRegion;
    /**
     * Unrotated rectangle the content occupies; after each renderer move or resize its top-left is
     * copied back into posX/posY.
     */
    protected RectF bounds;
    protected MaterialData materialData;
    protected boolean enabled;
    protected boolean interactive;
    protected int colorIndex;
    protected boolean locked;
    private TwoPointerTracker gestureTracker = new TwoPointerTracker();
    /**
     * While set, handleTouch processes UP, MOVE and CANCEL; set by selectAt, an accepted DOWN and
     * markDirty, cleared after an UP.
     */
    private boolean dirty = true;
    public boolean highlighted = false;
    /**
     * Pressed handle index from DrawUtils, -1 for none; on MOVE, 2 rotates, 3 stretches one axis,
     * 4 scales uniformly, -1 drags, and other values do nothing.
     */
    private int activeHandle = -1;
    /**
     * Corner pairs x0,y0 to x3,y3; updateBounds fills them for the outline, then updateTouchRegion
     * overwrites them with the touch box corners.
     */
    private float[] corners;
    /**
     * bounds widened on every side by 80 times AppUtils2.scale; its centre is the gesture pivot
     * and drawTo uses it as the alpha layer area.
     */
    private RectF selectionBounds;
    /**
     * Animation transform read and written through PropertyProvider; drawTo applies it only while
     * transformed is true.
     */
    private float offsetX;
    private float offsetY;
    private float angle;
    private float alpha;
    private float scale;
    /**
     * An ACTION_UP reports onTapped only while this is set.
     */
    private boolean gestureActive;
    /**
     * Written by setHighlighted, returned by isCommitted and carried over by copyStateTo.
     */
    private boolean visible;
    AnimationEffect effect;
    /**
     * Gates both the drawTo transform and effect creation in EffectApplier.
     */
    public boolean transformed;
    /**
     * Default paint is a 2px black antialiased stroke with bitmap filtering. The item starts
     * interactive but without renderer or material data, so both must be set before the geometry
     * methods run.
     */
    public MaterialItem(Context context) {
        this.context = context;
        this.paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(2.0F);
        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        interactive = true;
    }

    /**
     * The palette entry is the index modulo 10, so 3 and 13 both use colorPalette[3]: 3 multiplies
     * it into the pixels, and 13 paints it over them through SRC_IN, keeping only their alpha.
     */
    protected static ColorFilter createColorFilter(int colorIndex2) {
        int color = DrawUtils.colorPalette[colorIndex2 % 10];
        // indices from 10 on replace the colour, lower ones tint it
        if (colorIndex2 >= 10) {
            return new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
        } else {
            return new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY);
        }
    }

    /**
     * Builds touchRegion as a box 0.8 times the scaled size, centred on area's centre; for
     * example, a 200×100 material gets a 160×80 box. The corners are then rotated by rotateAngle,
     * which is in radians, around that centre.
     */
    private void updateTouchRegion(RectF area) {
        PointF size = getSize();
        float halfWidth = size.x * 0.4F;
        float halfHeight = size.y * 0.4F;
        RectF touchRect = new RectF();
        touchRect.left = area.centerX() - halfWidth;
        touchRect.top = area.centerY() - halfHeight;
        touchRect.right = area.centerX() + halfWidth;
        touchRect.bottom = area.centerY() + halfHeight;
        float[] points = new float[]{touchRect.left, touchRect.top, touchRect.right, touchRect.top, touchRect.right, touchRect.bottom, touchRect.left, touchRect.bottom};
        this.corners = points;
        if (this.materialData.rotateAngle != 0.0F) {
            Matrix rotation = new Matrix();
            rotation.setRotate(DrawUtils.radToDeg(this.materialData.rotateAngle), touchRect.centerX(), touchRect.centerY());
            rotation.mapPoints(this.corners);
        }

        // The first lineTo repeats the moveTo point and adds no edge; close() supplies the fourth
        // side.
        Path path = new Path();
        path.moveTo(this.corners[0], this.corners[1]);

        for(int i = 0; i < this.corners.length - 1; i += 2) {
            path.lineTo(this.corners[i], this.corners[i + 1]);
        }

        path.close();
        RectF pathBounds = new RectF();
        path.computeBounds(pathBounds, true);
        this.touchRegion = new Region();
        // Region.setPath needs a clip region; the path's own bounds, truncated to ints, serve as
        // the clip.
        Region clip = new Region(new Rect((int)pathBounds.left, (int)pathBounds.top, (int)pathBounds.right, (int)pathBounds.bottom));
        this.touchRegion.setPath(path, clip);
    }

    public final float getPosX() {
        return this.posX;
    }

    public final Paint getPaint() {
        return this.paint;
    }

    /**
     * Uses the bitmap's dimensions when there is a bitmap, otherwise the renderer's width/height,
     * times the per-axis scale factors; a 100×50 bitmap at factors 1.5 and 2 gives 150×100.
     * Returns null without a renderer.
     */
    public final PointF getScaledSize() {
        PointF size;
        if (this.renderer != null) {
            float width;
            float height;
            if (this.bitmap != null) {
                width = (float)this.bitmap.getWidth();
            } else {
                width = (float)this.renderer.width;
            }

            if (this.bitmap != null) {
                height = (float)this.bitmap.getHeight();
            } else {
                height = (float)this.renderer.height;
            }

            size = new PointF(width * this.materialData.scaleFactorX, height * this.materialData.scaleFactorY);
        } else {
            size = null;
        }

        return size;
    }

    public final RectF getSelectionBounds() {
        return this.selectionBounds;
    }

    @Override
    public final DrawStep getStep() {
        return this.drawStep;
    }

    public final MaterialData getMaterialData() {
        return this.materialData;
    }

    @Override
    public final String getMaterialId() {
        return this.id;
    }

    public abstract MaterialItem copy();

    /**
     * When unlocked and the point is inside the touch region, it returns this, prepared for
     * dragging (dirty, interactive, regions rebuilt). Otherwise it returns null and changes
     * nothing.
     */
    public final MaterialItem selectAt(float x, float y) {
        MaterialItem selected;
        if (!this.locked && this.hitTest(x, y)) {
            this.dirty = true;
            this.interactive = true;
            this.updateBounds();
            selected = this;
        } else {
            selected = null;
        }

        return selected;
    }

    /**
     * Releases the handle and interactivity, recycles and drops the bitmap, stops any effect, and
     * puts back effect data saved in effectCache.
     */
    @Override
    public void reset2() {
        this.deactivate();
        if (this.bitmap != null) {
            this.bitmap.recycle();
            this.bitmap = null;
        }

        if (this.effect != null) {
            this.effect.stop();
        }

        if (this.materialData != null) {
            if (this.materialData.effectCache != null) {
                this.materialData.effectData = this.materialData.effectCache;
                this.materialData.effectCache = null;
            }
        }

    }

    public void setPosition(float posX, float posY) {
        this.posX = posX;
        this.posY = posY;
    }

    /**
     * The outer save undoes translate, rotate and scale; the alpha layer, limited to
     * selectionBounds, gets its own restore, so the restores mirror the saves. Alpha 0.5 gives
     * layer alpha 127. A zero alpha, angle or scale skips its step, so alpha 0 draws fully opaque
     * rather than hidden.
     */
    @Override
    public final void drawTo(Canvas canvas) {
        if (transformed) {
            canvas.save();
            if (alpha != 0) {
                canvas.saveLayerAlpha(selectionBounds, (int) (alpha * 0xFF), Canvas.HAS_ALPHA_LAYER_SAVE_FLAG);
            }

            canvas.translate(offsetX, offsetY);
            if (angle != 0) {
                // angle goes to canvas.rotate as degrees; the pivot is the content centre,
                // computed from posX/posY plus half the bounds size.
                canvas.rotate(angle, posX + bounds.width() / 2, posY + bounds.height() / 2);
            }
            if (scale != 0) {
                canvas.scale(scale, scale, posX + bounds.width() / 2, posY + bounds.height() / 2);
            }
        }

        this.drawContent(canvas);

        if (transformed) {
            if (alpha != 0) {
                canvas.restore();
            }

            canvas.restore();
        }

    }

    /**
     * Turns one tracked event into an edit. DOWN pins the tracker on the selection centre. UP,
     * when gestureActive and a listener are present, releases the handle and reports onTapped.
     * MOVE drags when no handle is pressed and resizes or rotates when one is; CANCEL reaches only
     * the final onChanged.
     */
    protected void handleGesture(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            float centerX = this.selectionBounds.centerX();
            float centerY = this.selectionBounds.centerY();
            this.gestureTracker.setDownPoint(centerX, centerY);
            this.gestureActive = true;
        } else if (action != MotionEvent.ACTION_MOVE && action != MotionEvent.ACTION_CANCEL) {
            if (action == MotionEvent.ACTION_UP && this.gestureActive && this.listener != null) {
                this.gestureActive = false;
                if (this.activeHandle != -1) {
                    DrawUtils.setHandlePressed(this.activeHandle, false);
                    this.activeHandle = -1;
                }

                this.listener.onTapped(this);
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            // No handle: translate by the tracker's delta.
            if (this.activeHandle == -1) {
                PointF delta = this.gestureTracker.getDelta();
                this.renderer.move(delta.x, delta.y);
                this.gestureActive = true;
            } else {
                BitmapSizeUtil current = this.gestureTracker.getCurrentVector();
                BitmapSizeUtil previous = this.gestureTracker.getPreviousVector();
                float currentLength = current.length();
                float previousLength = previous.length();
                // Cleared first, so a handle index other than 2, 3 or 4 leaves it false and the
                // next UP reports no tap.
                this.gestureActive = false;
                if (this.activeHandle == 3) {
                    // stretch along the axis that moved most
                    float deltaX = Math.abs(current.getX() - previous.getX());
                    float deltaY = Math.abs(current.getY() - previous.getY());
                    // Example: current (120,40) and previous (100,45) give 20 against 5, so
                    // scaleAxis(20, 0) widens; equal changes do nothing.
                    if (deltaX > deltaY) {
                        this.renderer.scaleAxis(current.getX() - previous.getX(), 0);
                    } else if (deltaX < deltaY) {
                        this.renderer.scaleAxis(current.getY() - previous.getY(), 1);
                    }

                    this.gestureActive = true;
                } else if (this.activeHandle == 4) {
                    // uniform scaling
                    BitmapSizeUtil difference = BitmapSizeUtil.subtract(current, previous);
                    float amount = difference.length();
                    // The difference vector's length sets the amount. Whether the current vector
                    // is longer or shorter than the previous one decides between inflate and
                    // shrink, and equal lengths change nothing.
                    if (currentLength > previousLength) {
                        this.renderer.inflate(amount);
                    } else if (currentLength < previousLength) {
                        this.renderer.shrink(amount);
                    }

                    this.gestureActive = true;
                } else if (this.activeHandle == 2) {
                    // rotation
                    MaterialData data = this.materialData;
                    float rotateAngle = data.rotateAngle;
                    BitmapSizeUtil currentDirection = BitmapSizeUtil.ofPoint(current);
                    BitmapSizeUtil previousDirection = BitmapSizeUtil.ofPoint(previous);
                    // Adds the signed angle swept from the previous to the current direction;
                    // previous (1,0) and current (0,1) add π/2 radians. The sum is not wrapped
                    // into any range.
                    rotateAngle += (-((float)(Math.atan2(previousDirection.y, previousDirection.x) - Math.atan2(currentDirection.y, currentDirection.x))));
                    data.rotateAngle = rotateAngle;
                    // Rotation leaves bounds unchanged, so regions and handles are rebuilt here
                    // rather than through the renderer.
                    this.updateBounds();
                    this.gestureActive = true;
                }
            }
        }

        // Fires after every event, tap or not, unless locked.
        if (this.listener != null && !this.locked) {
            this.listener.onChanged();
        }

    }

    public final void setDrawStep(DrawStep drawStep) {
        this.drawStep = drawStep;
    }

    /**
     * With a renderer present, bounds and all derived regions are recomputed from the new scale
     * factors.
     */
    public void setMaterialData(MaterialData materialData) {
        this.materialData = materialData;
        if (this.renderer != null) {
            this.renderer.resetBounds();
        }

    }

    public final void setId(String id) {
        this.id = id;
    }

    /**
     * Fills a new item from this one for a subclass's copy(). Step, data, renderer, regions and
     * rectangles are copied, while paint, listener and the corners array are shared. Interactivity
     * moves to the target, this item becomes non-interactive, and target.refresh() runs last.
     */
    protected final void copyStateTo(MaterialItem target) {
        target.posX = this.posX;
        target.posY = this.posY;
        DrawStep step = this.drawStep;
        DrawStep stepCopy;
        if (step != null) {
            stepCopy = this.drawStep.copy();
        } else {
            stepCopy = null;
        }

        target.drawStep = stepCopy;
        target.visible = this.visible;
        target.locked = this.locked;
        target.paint = this.paint;
        target.interactive = this.interactive;
        this.interactive = false;
        target.listener = this.listener;
        target.bounds = new RectF(this.bounds);
        target.selectionBounds = new RectF(this.selectionBounds);
        if (this.outlineRegion != null) {
            target.outlineRegion = new Region(this.outlineRegion);
        }

        if (this.touchRegion != null) {
            target.touchRegion = new Region(this.touchRegion);
        }

        target.corners = this.corners;
        target.type = this.type;
        // Keeps the id up to the first '|' and appends the target's hash code, so "star|111"
        // becomes "star|" plus that hash; an id without '|' makes substring throw.
        StringBuilder idBuilder = new StringBuilder(this.id.substring(0, this.id.indexOf(124)));
        idBuilder.append("|").append(target.hashCode());
        target.id = idBuilder.toString();
        MaterialData dataCopy;
        if (this.materialData != null) {
            dataCopy = this.materialData.copy();
        } else {
            dataCopy = null;
        }

        target.materialData = dataCopy;
        MaterialRenderer rendererCopy;
        if (this.renderer != null) {
            rendererCopy = this.renderer.copy();
        } else {
            rendererCopy = null;
        }

        target.renderer = rendererCopy;
        target.refresh();
    }

    public final void setListener(MaterialListener listener) {
        this.listener = listener;
    }

    @Override
    public final void setHighlighted(boolean visible) {
        this.visible = visible;
    }

    @Override
    public final boolean isCommitted() {
        return this.visible;
    }

    /**
     * Tests the smaller touch region, not the outline; false without a renderer.
     */
    public final boolean hitTest(float x, float y) {
        boolean hit;
        if (this.renderer != null) {
            hit = this.renderer.isInTouchRegion(x, y);
        } else {
            hit = false;
        }

        return hit;
    }

    /**
     * Returns whether the event was consumed. An ACTION_DOWN counts only when interactive and
     * inside the outline; it may press a handle, and it re-centres the tracker and sets dirty.
     * Later UP, MOVE and CANCEL are processed only while dirty; an UP clears dirty and returns the
     * interactive flag.
     */
    public final boolean handleTouch(MotionEvent event) {
        boolean handled = false;
        if (this.interactive && event.getAction() == MotionEvent.ACTION_DOWN && this.renderer.isInOutline(event.getX(), event.getY())) {
            int handle = DrawUtils.findHandleIndex(event.getX(), event.getY());
            if (handle != -1) {
                if (this.activeHandle != -1) {
                    DrawUtils.setHandlePressed(this.activeHandle, false);
                }

                this.activeHandle = handle;
                DrawUtils.setHandlePressed(this.activeHandle, true);
                // When onHandleChanged returns true, the handle is released at once, so the
                // following MOVE events drag instead of resizing.
                if (this.listener != null && this.listener.onHandleChanged(handle, this) && this.activeHandle != -1) {
                    DrawUtils.setHandlePressed(this.activeHandle, false);
                    this.activeHandle = -1;
                }
            }

            // The down point is the selection centre rather than the touch point, the same pivot
            // handleGesture sets on DOWN.
            float centerX = this.selectionBounds.centerX();
            float centerY = this.selectionBounds.centerY();
            this.gestureTracker.setDownPoint(centerX, centerY);
            this.gestureTracker.onMotionEvent(event);
            this.dirty = true;
            handled = true;
        } else {
            if (this.dirty && event.getAction() == MotionEvent.ACTION_UP) {
                this.gestureTracker.onMotionEvent(event);
                this.handleGesture(event);
                this.dirty = false;
                handled = this.interactive;
            } else if (this.dirty && this.interactive && (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_CANCEL)) {
                this.gestureTracker.onMotionEvent(event);
                this.handleGesture(event);
                handled = true;
            }
        }

        return handled;
    }

    public final float getPosY() {
        return this.posY;
    }

    public PointF getSize() {
        return this.getScaledSize();
    }

    @Override
    public void commit() {
    }

    public abstract void drawContent(Canvas canvas);

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final void setLocked(boolean locked) {
        this.locked = locked;
    }

    public final boolean isInteractive() {
        return this.interactive;
    }

    public abstract boolean containsPoint(float x, float y);

    public final float getRotateAngle() {
        return this.materialData.rotateAngle;
    }

    /**
     * Same size source as getScaledSize, without the scale factors.
     */
    public final PointF getNaturalSize() {
        PointF size;
        if (this.renderer != null) {
            float width;
            float height;
            if (this.bitmap != null) {
                width = (float)this.bitmap.getWidth();
            } else {
                width = (float)this.renderer.width;
            }

            if (this.bitmap != null) {
                height = (float)this.bitmap.getHeight();
            } else {
                height = (float)this.renderer.height;
            }

            size = new PointF(width, height);
        } else {
            size = null;
        }

        return size;
    }

    /**
     * Stops handleTouch from accepting a new DOWN and un-presses any held handle in DrawUtils.
     */
    public final void deactivate() {
        this.interactive = false;
        if (this.activeHandle != -1) {
            DrawUtils.setHandlePressed(this.activeHandle, false);
            this.activeHandle = -1;
        }

    }

    /**
     * Re-arms handleTouch so the next UP, MOVE or CANCEL is processed.
     */
    public final void markDirty(boolean dirty) {
        this.dirty = true;
    }

    public abstract boolean containsHandle(float x, float y);

    public abstract void refresh();

    /**
     * Posts an EffectApplier through AppUtils2.runOnUiHandler; drawStep and transformed are read
     * when it runs, not when posted.
     */
    public final void scheduleEffectUpdate() {
        AppUtils2.runOnUiHandler(new EffectApplier(this));
    }

    /**
     * Rebuilds every derived shape from bounds and rotateAngle: selectionBounds, the outline
     * region, handle positions (skipped when locked) and finally the touch region. Requires bounds
     * and materialData. Example: AppUtils2.scale 2 gives a margin of 160, so bounds
     * (100,100,300,200) become selection (-60,-60,460,360).
     */
    protected final void updateBounds() {
        float margin = AppUtils2.scale * 80.0F;
        this.selectionBounds = new RectF(this.bounds.left - margin, this.bounds.top - margin, this.bounds.right + margin, this.bounds.bottom + margin);
        float handleOffset = (float)(DrawUtils.handleHeight / 2);
        Path path = new Path();
        path.moveTo(this.selectionBounds.left - handleOffset, this.selectionBounds.top - handleOffset);
        path.lineTo(this.selectionBounds.left - handleOffset, this.selectionBounds.top - handleOffset);
        path.lineTo(this.selectionBounds.right + handleOffset, this.selectionBounds.top - handleOffset);
        path.lineTo(this.selectionBounds.right + handleOffset, this.selectionBounds.bottom + handleOffset);
        path.lineTo(this.selectionBounds.left - handleOffset, this.selectionBounds.bottom + handleOffset);
        path.close();
        RectF pathBounds = new RectF();
        path.computeBounds(pathBounds, true);
        this.outlineRegion = new Region();
        Region clip = new Region(new Rect((int)pathBounds.left, (int)pathBounds.top, (int)pathBounds.right, (int)pathBounds.bottom));
        this.outlineRegion.setPath(path, clip);
        float left = this.selectionBounds.left - handleOffset;
        float top = this.selectionBounds.top - handleOffset;
        float right = this.selectionBounds.right + handleOffset;
        float bottom = this.selectionBounds.bottom + handleOffset;
        this.corners = new float[]{left, top, right, top, right, bottom, left, bottom};
        // With a rotation, the outline becomes the polygon rotated around the selection centre and
        // replaces the axis-aligned region built above.
        if (this.materialData.rotateAngle != 0.0F) {
            Matrix rotation = new Matrix();
            rotation.setRotate(DrawUtils.radToDeg(this.materialData.rotateAngle), this.selectionBounds.centerX(), this.selectionBounds.centerY());
            rotation.mapPoints(this.corners);
            path = new Path();
            path.moveTo(this.corners[0], this.corners[1]);

            for(int i = 0; i < this.corners.length - 1; i += 2) {
                path.lineTo(this.corners[i], this.corners[i + 1]);
            }

            path.close();
            pathBounds = new RectF();
            path.computeBounds(pathBounds, true);
            this.outlineRegion = new Region();
            clip = new Region(new Rect((int)pathBounds.left, (int)pathBounds.top, (int)pathBounds.right, (int)pathBounds.bottom));
            this.outlineRegion.setPath(path, clip);
        }

        if (!this.locked) {
            DrawUtils.updateHandleBounds(this.selectionBounds, this.materialData.rotateAngle);
        }

        // pathBounds is the outline's bounding box, whose centre stays the selection centre even
        // when rotated, so the touch box is centred on the content.
        this.updateTouchRegion(pathBounds);
    }
    @Override
    public float getAlpha() {
        return alpha;
    }
    @Override
    public float getAngle() {
        return angle;
    }
    @Override
    public int getColorIndex() {
        return colorIndex;
    }
    @Override
    public float getScale() {
        return scale;
    }
    /**
     * Scaled width truncated to int, or AppUtils2.thumbnailSize when there is no renderer.
     */
    @Override
    public int getWidth() {
        PointF size = getScaledSize();
        return size != null ? (int)size.x : AppUtils2.thumbnailSize;
    }
    @Override
    public float getX() {
        return offsetX;
    }
    @Override
    public float getY() {
        return offsetY;
    }

    /**
     * Identity transform with full alpha and unit scale; unlike the setters, it does not notify
     * the listener.
     */
    @Override
    public void reset() {
        this.alpha = 1F;
        this.angle = 0F;
        this.scale = 1F;
        this.offsetX = 0F;
        this.offsetY = 0F;
    }

    @Override
    public void restore(float x, float y, float scale, float angle, float alpha) {
        this.offsetX = x;
        this.offsetY = y;
        this.scale = scale;
        this.angle = angle;
        this.alpha = alpha;
        if (listener != null) {
            listener.onChanged();
        }

    }

    @Override
    public void setAlpha(float alpha) {
        this.alpha = alpha;
        if (listener != null) {
            listener.onChanged();
        }

    }

    @Override
    public void setAngle(float angle) {
        this.angle = angle;
        if (listener != null) {
            listener.onChanged();
        }

    }

    /**
     * The filter goes onto the paint that copyStateTo shares with copies, so those copies change
     * colour too.
     */
    @Override
    public void setColorIndex(int colorIndex) {
        this.colorIndex = colorIndex;
        if (this.paint != null) {
            ColorFilter colorFilter = createColorFilter(this.colorIndex);
            this.paint.setColorFilter(colorFilter);
        }
        if (listener != null) {
            listener.onChanged();
        }

    }
    @Override
    public void setScale(float scale) {
        this.scale = scale;
        if (listener != null) {
            listener.onChanged();
        }

    }

    /**
     * The offsets are exposed as getX/getY and translate the canvas in drawTo.
     */
    @Override
    public void setX(float x) {
        this.offsetX = x;
        if (listener != null) {
            listener.onChanged();
        }
    }

    @Override
    public void setY(float y) {
        this.offsetY = y;
        if (listener != null) {
            listener.onChanged();
        }
    }

    @Override
    public String toString() {
        return "Material [id=" + this.id + ",type=" + this.type + "]";
    }
}
