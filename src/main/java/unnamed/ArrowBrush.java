/*
 * Draws an arrow-like ribbon: each pointer move adds a filled four-sided band from the previous
 * point to the new one, shifted up and right by the arrow size. The band is drawn at once on the
 * current canvas, if one is set, and kept so drawTo can replay it. prepare must run before any
 * stroke call, because it creates the path used as the lock and the list of bands.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.ArrayList;

public final class ArrowBrush extends Brush {

    private float arrowSize;

    private float lastX;
    private float lastY;

    private ArrayList<Path> paths;

    @Override
    public final void prepare() {
        this.type = 8;

        // Three times the scaled stroke width; e.g. strokeWidth 4 gives 12.
        this.arrowSize = (float) this.strokeWidth * 3.0f;

        this.paint = new Paint();
        this.paint.setColor(this.color);
        this.paint.setAntiAlias(true);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        this.paint.setStrokeJoin(Paint.Join.ROUND);
        this.paint.setStrokeWidth(this.strokeWidth);
        this.paint.setStyle(Paint.Style.FILL_AND_STROKE);

        // Created only on the first prepare, so recorded bands survive the repeated prepare calls
        // made before each redraw.
        if (this.path == null) {
            this.path = new Path();
            this.paths = new ArrayList<>();
        }
        this.paint.setAlpha(this.alpha);
        this.ready = true;
    }

    @Override
    public final void startStroke(float x, float y) {
        synchronized (this.path) {
            this.path.reset();
            this.path.moveTo(x, y);
            this.lastX = x;
            this.lastY = y;
        }
    }

    @Override
    public final void extendStroke(float x, float y) {
        synchronized (this.path) {
            this.path.lineTo(x, y);
            Path path = new Path();
            path.moveTo(this.lastX, this.lastY);
            // With arrowSize 12, a move from (0,0) to (10,0) gives corners (0,0), (12,-9), (22,-9)
            // and (10,0).
            path.lineTo(this.lastX + this.arrowSize, this.lastY - this.arrowSize * 0.75f);
            path.lineTo(this.arrowSize + x, y - this.arrowSize * 0.75f);
            path.lineTo(x, y);
            path.close();
            if (this.canvas != null) {
                this.canvas.drawPath(path, this.paint);
            }
            this.paths.add(path);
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
            for (int i = 0; i < this.paths.size(); i++) {
                Path path = this.paths.get(i);
                canvas.drawPath(path, this.paint);
            }
        }
    }
}
