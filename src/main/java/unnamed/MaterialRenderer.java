/*
 * Keeps a material's geometry in step with its scale factors and draws its bitmap. Each sizing or
 * moving call rebuilds the owner's bounds rectangle, adjusts the MaterialData scale factors, and
 * calls the owner's updateBounds to rebuild selection, outline and touch regions. It then copies
 * the new top-left into posX/posY. Size comes from the owner's bitmap when present, otherwise from
 * width and height set through setSize.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import com.jaldaro.drawinglib.player.MaterialData;

class MaterialRenderer {
    /**
     * Item whose bounds, position and MaterialData every method reads or rewrites.
     */
    private MaterialItem owner;
    /**
     * Reused by draw; created in setBitmap.
     */
    private Matrix matrix;
    /**
     * Source size used whenever the owner has no bitmap; set by setSize and copy.
     */
    int width;
    int height;
    int initialWidth;
    int initialHeight;

    /**
     * Requires material.materialData to be set already: setBitmap reads it and rebuilds the
     * owner's bounds from posX/posY.
     */
    public MaterialRenderer(MaterialItem material) {
        this.owner = material;
        this.matrix = null;
        setBitmap(material.bitmap);
    }

    /**
     * The new renderer points at the same owner and copies only width and height;
     * initialWidth/initialHeight stay 0. Its constructor also resets that owner's bounds through
     * setBitmap.
     */
    public MaterialRenderer copy() {
        MaterialRenderer renderer = new MaterialRenderer(this.owner);
        renderer.width = this.width;
        renderer.height = this.height;
        return renderer;
    }

    /**
     * Recomputes bounds from the position and the scaled source size, then every derived region.
     */
    void resetBounds() {
        if (this.owner.bitmap != null) {
            this.owner.bounds = new RectF(this.owner.posX, this.owner.posY, this.owner.posX + (float)this.owner.bitmap.getWidth() * this.owner.materialData.scaleFactorX, this.owner.posY + (float)this.owner.bitmap.getHeight() * this.owner.materialData.scaleFactorY);
        } else {
            this.owner.bounds = new RectF(this.owner.posX, this.owner.posY, this.owner.posX + (float)this.width * this.owner.materialData.scaleFactorX, this.owner.posY + (float)this.height * this.owner.materialData.scaleFactorY);
        }

        this.owner.updateBounds();
    }

    /**
     * Grows bounds by spread on every side and adds 2·spread divided by the source size to each
     * factor; spread 10 on a 200×100 bitmap adds 0.1 to X and 0.2 to Y. Skipped once either factor
     * reaches AppUtils2.tripleScale; scaleFactor tracks the larger factor.
     */
    public void inflate(float spread) {
        if (!(this.owner.materialData.scaleFactorX >= AppUtils2.tripleScale) && !(this.owner.materialData.scaleFactorY >= AppUtils2.tripleScale)) {
            this.owner.bounds = new RectF(this.owner.bounds.left - spread, this.owner.bounds.top - spread, this.owner.bounds.right + spread, this.owner.bounds.bottom + spread);
            int sourceWidth = this.owner.bitmap != null ? this.owner.bitmap.getWidth() : this.width;
            int sourceHeight = this.owner.bitmap != null ? this.owner.bitmap.getHeight() : this.height;
            float growth = 2.0F * spread;
            float deltaX = growth / (float)sourceWidth;
            float deltaY = growth / (float)sourceHeight;
            MaterialData data = this.owner.materialData;
            data.scaleFactorX += deltaX;
            data = this.owner.materialData;
            data.scaleFactorY += deltaY;
            this.owner.materialData.scaleFactor = Math.max(this.owner.materialData.scaleFactorX, this.owner.materialData.scaleFactorY);
            this.owner.updateBounds();
            // posX/posY follow the new top-left, which resetBounds and the drawTo pivot read.
            this.owner.posX = this.owner.bounds.left;
            this.owner.posY = this.owner.bounds.top;
        }

    }

    /**
     * Shifts bounds without touching scale, then rebuilds regions and position.
     */
    public final void move(float dx, float dy) {
        this.owner.bounds = new RectF(this.owner.bounds.left + dx, this.owner.bounds.top + dy, this.owner.bounds.right + dx, this.owner.bounds.bottom + dy);
        this.owner.updateBounds();
        this.owner.posX = this.owner.bounds.left;
        this.owner.posY = this.owner.bounds.top;
    }

    /**
     * Also records the values as initialWidth/initialHeight.
     */
    final void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        this.initialWidth = width;
        this.initialHeight = height;
    }

    /**
     * A zero per-axis factor falls back to scaleFactor; X 0, Y 1.2 and scaleFactor 1.5 give 1.5
     * and 1.2. Bounds use the passed bitmap's size, or width/height when it is null, and regions
     * are not rebuilt here.
     */
    void setBitmap(Bitmap bitmap2) {
        this.matrix = new Matrix();
        if (this.owner.materialData.scaleFactorX == 0.0F) {
            this.owner.materialData.scaleFactorX = this.owner.materialData.scaleFactor;
        }

        if (this.owner.materialData.scaleFactorY == 0.0F) {
            this.owner.materialData.scaleFactorY = this.owner.materialData.scaleFactor;
        }

        if (bitmap2 != null) {
            this.owner.bounds = new RectF(this.owner.posX, this.owner.posY, this.owner.posX + (float)bitmap2.getWidth() * this.owner.materialData.scaleFactorX, this.owner.posY + (float)bitmap2.getHeight() * this.owner.materialData.scaleFactorY);
        } else {
            this.owner.bounds = new RectF(this.owner.posX, this.owner.posY, this.owner.posX + (float)this.width * this.owner.materialData.scaleFactorX, this.owner.posY + (float)this.height * this.owner.materialData.scaleFactorY);
        }

    }

    public void draw(Canvas canvas) {
        if(this.owner.bitmap != null && this.owner.bitmap.isRecycled()) {
            // reload the recycled bitmap at the size matching the current canvas
            AppUtils2.mediaCache.removeBitmap(this.owner.resourcePath);
            int canvasLongW = DrawingPanel.getCanvasWidth();
            int canvasLongH = DrawingPanel.getCanvasHeight();
            // Canvas-to-screen ratio, taken on width in portrait and on height in landscape; a
            // 2160-wide canvas on a 1080-wide screen with thumbnailSize 200 requests 400.
            float canvasScaleFactor = (float)canvasLongW/AppUtils2.screenWidth;
            if(AppUtils2.screenWidth > AppUtils2.screenHeight) {
                canvasScaleFactor = (float)canvasLongH /AppUtils2.screenHeight;
            }
            int targetSize = Math.round(AppUtils2.thumbnailSize * canvasScaleFactor);
            this.owner.bitmap = AppUtils2.mediaCache.getBitmapWithOptions(this.owner.resourcePath, true, targetSize, true, false);
        }

        // Order matters: the bitmap is scaled at the origin, moved to the bounds' top-left, then
        // rotated around the bounds centre, with rotateAngle converted from radians.
        this.matrix.reset();
        if(this.owner.bitmap != null) {
            this.matrix.postScale(this.owner.materialData.scaleFactorX, this.owner.materialData.scaleFactorY);
        }

        this.matrix.postTranslate(this.owner.bounds.left, this.owner.bounds.top);
        this.matrix.postRotate(DrawUtils.radToDeg(this.owner.materialData.rotateAngle), this.owner.bounds.centerX(), this.owner.bounds.centerY());
        // The paint belongs to the owner and is shared, so a nonzero opacity applies only to this
        // draw and the old alpha is restored afterwards; opacity 0 leaves the paint alpha as it
        // was.
        int previousAlpha = this.owner.paint.getAlpha();
        if(this.owner.materialData.opacity != 0) {
            this.owner.paint.setAlpha(this.owner.materialData.opacity);
        }

        if(this.owner.bitmap != null) {
            canvas.drawBitmap(this.owner.bitmap, this.matrix, this.owner.paint);
        }

        this.owner.paint.setAlpha(previousAlpha);
    }

    /**
     * Coordinates are truncated to int; the region must already exist from updateBounds.
     */
    public final boolean isInOutline(float x, float y) {
        return this.owner.outlineRegion.contains((int)x, (int)y);
    }

    /**
     * Axis 0 stretches width and any other value stretches height. Returns false without change
     * when asked to grow a factor already at 2 or shrink one at 0.5. Otherwise bounds widen by
     * delta on both sides and the factor moves by 2·delta divided by the source size; delta 20 on
     * width 400 adds 0.1. scaleFactor is left unchanged.
     */
    public boolean scaleAxis(float delta, int axis) {
        if(axis == 0) {
            if(delta > 0 && this.owner.materialData.scaleFactorX >= 2 || delta < 0 && (double)this.owner.materialData.scaleFactorX <= 0.5D) {
                return false;
            }

            this.owner.bounds = new RectF(this.owner.bounds.left - delta, this.owner.bounds.top, this.owner.bounds.right + delta, this.owner.bounds.bottom);
            float sourceWidth;
            if(this.owner.bitmap != null) {
                sourceWidth = (float)this.owner.bitmap.getWidth();
            } else {
                sourceWidth = this.width;
            }

            float scaleDelta = 2.0F * delta / sourceWidth;
            MaterialData data = this.owner.materialData;
            data.scaleFactorX += scaleDelta;
        } else {
            if(delta > 0 && this.owner.materialData.scaleFactorY >= 2 || delta < 0 && (double)this.owner.materialData.scaleFactorY <= 0.5D) {
                return false;
            }

            this.owner.bounds = new RectF(this.owner.bounds.left, this.owner.bounds.top - delta, this.owner.bounds.right, this.owner.bounds.bottom + delta);
            float sourceHeight;
            if(this.owner.bitmap != null) {
                sourceHeight = (float)this.owner.bitmap.getHeight();
            } else {
                sourceHeight = this.height;
            }

            float scaleDelta = 2.0F * delta / sourceHeight;
            MaterialData data = this.owner.materialData;
            data.scaleFactorY += scaleDelta;
        }

        this.owner.updateBounds();
        this.owner.posX = this.owner.bounds.left;
        this.owner.posY = this.owner.bounds.top;
        return true;
    }

    /**
     * Mirror of inflate: bounds lose spread on each side and each factor drops by 2·spread divided
     * by the source size. Skipped once either factor is at or below AppUtils2.halfScale.
     */
    public void shrink(float spread) {
        if(!(this.owner.materialData.scaleFactorX <= AppUtils2.halfScale) && !(this.owner.materialData.scaleFactorY <= AppUtils2.halfScale)) {
            this.owner.bounds = new RectF(this.owner.bounds.left + spread, this.owner.bounds.top + spread, this.owner.bounds.right - spread, this.owner.bounds.bottom - spread);
            int sourceWidth;
            if(this.owner.bitmap != null) {
                sourceWidth = this.owner.bitmap.getWidth();
            } else {
                sourceWidth = this.width;
            }

            int sourceHeight;
            if(this.owner.bitmap != null) {
                sourceHeight = this.owner.bitmap.getHeight();
            } else {
                sourceHeight = this.height;
            }

            float reduction = 2.0F * spread;
            float deltaX = reduction / (float)sourceWidth;
            float deltaY = reduction / (float)sourceHeight;
            MaterialData data = this.owner.materialData;
            data.scaleFactorX -= deltaX;
            data = this.owner.materialData;
            data.scaleFactorY -= deltaY;
            this.owner.materialData.scaleFactor = Math.max(this.owner.materialData.scaleFactorX, this.owner.materialData.scaleFactorY);
            this.owner.updateBounds();
            this.owner.posX = this.owner.bounds.left;
            this.owner.posY = this.owner.bounds.top;
        }
    }

    /**
     * Hit test against the inner 80% box; coordinates are truncated to int.
     */
    public final boolean isInTouchRegion(float x, float y) {
        return this.owner.touchRegion.contains((int)x, (int)y);
    }
}
