/*
 * Draws a textured crayon line by stamping a tinted, scaled crayon bitmap at fixed spacing along
 * each pointer move, each copy at a random rotation. Every stamp's position and angle are stored
 * as a CrayonStamp so drawTo can replay the same pattern. prepare loads and sizes the bitmap and
 * must run before strokes. clear drops only the bitmap, so a later prepare can reload it and
 * replay the kept stamps, while reset2 discards both.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import com.jaldaro.drawinglib.R;

import java.util.ArrayList;

public final class CrayonBrush extends Brush {

    private Bitmap stamp;

    private float lastX;
    private float lastY;

    private ArrayList<CrayonStamp> stamps;

    private int spacing;

    /**
     * Returns a copy scaled evenly on both axes with filtering; if creation fails, the unscaled
     * input is returned.
     */
    private static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        try {
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), matrix, true);
        } catch (Exception e) {
            e.printStackTrace();
            return bitmap;
        }
    }

    private void drawStamp(Canvas canvas, CrayonStamp stamp) {
        canvas.save();
        PointF position = stamp.position;
        // Rotation pivots on the bitmap's center, and save/restore keeps the rotation from
        // affecting later draws on the same canvas.
        canvas.rotate(stamp.angle,
                position.x + (this.stamp.getWidth() >> 1),
                position.y + (this.stamp.getHeight() >> 1));
        canvas.drawBitmap(this.stamp, position.x, position.y, this.paint);
        canvas.restore();
    }

    @Override
    public final void reset2() {
        super.reset2();

        this.stamps.clear();
        if (this.stamp != null) {
            this.stamp.recycle();
            this.stamp = null;
        }
    }

    @Override
    public final void prepare() {
        this.type = 3;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDither = false;
        options.inScaled = false;

        int resId = R.drawable.crayon;
        this.stamp = AppUtils2.mediaCache.getBitmapWithOptions(resId + "", false,
                AppUtils2.maxCanvasWidth, false, false);
        // Pixels of color -1 are recolored to the brush color.
        this.stamp = DrawUtils.replacePixelColor(this.stamp, -1, this.color);
        // Scales the bitmap to 2.75 times the stroke width, and the next line spaces stamps one
        // third of that apart; e.g. strokeWidth 8 gives a 22-pixel-wide stamp and spacing 7.
        this.stamp = scaleBitmap(this.stamp, (float) this.strokeWidth * 2.75f / (float) this.stamp.getWidth());
        this.spacing = this.stamp.getWidth() / 3;
        this.paint = new Paint();
        this.paint.setAlpha(this.alpha);
        this.path = new Path();
        // The stamp list is kept across prepare calls, which DrawManager makes before each redraw.
        if (this.stamps == null) {
            this.stamps = new ArrayList<>();
        }
        this.ready = true;
    }

    @Override
    public final void startStroke(float x, float y) {
        synchronized (this.path) {
            this.lastX = x;
            this.lastY = y;
            this.path.reset();
            this.path.moveTo(x, y);
        }
    }

    @Override
    public final void extendStroke(float x, float y) {
        synchronized (this.path) {
            this.path.lineTo(x, y);
            float dx = Math.abs(x - this.lastX);
            float dy = Math.abs(y - this.lastY);

            float dirX = 1.0f;
            // Direction is +1 only when the floored delta is at least 1; a move of +0.5 floors to
            // 0 and gives -1, as does any non-positive move.
            if (Math.floor(x - this.lastX) <= 0.0) {
                dirX = -1.0f;
            }

            float dirY = 1.0f;
            if (Math.floor(y - this.lastY) <= 0.0) {
                dirY = -1.0f;
            }

            // 긴 축을 따라 일정 간격으로 도장을 찍음
            int offset;
            // Stamps step along the longer axis while the other axis advances by the slope; e.g.
            // from (0,0) to (30,10) with spacing 7, offsets 0, 7, 14, 21 and 28 give five stamps,
            // each with y at a third of its offset.
            if (dx > dy) {
                for (offset = 0; offset < dx; offset += this.spacing) {
                    int angle = (int) (Math.random() * 360);
                    // Half the bitmap size is subtracted so the stamp's center, not its corner,
                    // sits on the line.
                    PointF point = new PointF(
                            this.lastX + dirX * offset - this.stamp.getWidth() / 2,
                            this.lastY + dy / dx * dirY * offset - this.stamp.getHeight() / 2
                    );
                    CrayonStamp stamp = new CrayonStamp(this);
                    stamp.angle = angle;
                    stamp.position = point;
                    this.stamps.add(stamp);
                    this.drawStamp(canvas, stamp);
                }
            } else if (dx < dy) {
                for (offset = 0; offset < dy; offset += this.spacing) {
                    int angle = (int) (Math.random() * 360);
                    PointF point = new PointF(
                            this.lastX + dirX * offset * (dx / dy) - this.stamp.getWidth() / 2,
                            this.lastY + offset * dirY - this.stamp.getHeight() / 2
                    );
                    CrayonStamp stamp = new CrayonStamp(this);
                    stamp.angle = angle;
                    stamp.position = point;
                    this.stamps.add(stamp);
                    this.drawStamp(canvas, stamp);
                }
            } else {
                for (offset = 0; offset < dx; offset += this.spacing) {
                    int angle = (int) (Math.random() * 360);
                    PointF point = new PointF(
                            this.lastX + dirX * offset - this.stamp.getWidth() / 2,
                            this.lastY + offset * dirY - this.stamp.getHeight() / 2
                    );
                    CrayonStamp stamp = new CrayonStamp(this);
                    stamp.angle = angle;
                    stamp.position = point;
                    this.stamps.add(stamp);
                    this.drawStamp(canvas, stamp);
                }
            }

            // The new point becomes the start of the next segment; stamps run from a segment's
            // start and stop short of its end, which the next segment's offset 0 covers.
            this.lastX = x;
            this.lastY = y;
        }
    }

    @Override
    public final void endStroke(float x, float y) {
    }

    @Override
    public final void drawTo(Canvas canvas) {
        synchronized (this.path) {
            for (int i = 0; i < this.stamps.size(); i++) {
                CrayonStamp stamp = this.stamps.get(i);
                this.drawStamp(canvas, stamp);
            }
        }
    }

    @Override
    public final void clear() {
        super.clear();

        if (this.stamp != null) {
            this.stamp.recycle();
            this.stamp = null;
        }
    }
}
