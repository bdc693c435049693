/*
 * Draws a freehand stroke as one soft, blurred line. startStroke resets the path, extendStroke
 * adds smoothed curves to it, and drawTo renders the whole path with a single blurred stroke
 * paint. prepare must run before any stroke, because it creates the paint and the path that every
 * other method locks on.
 */
package unnamed;

import android.graphics.BlurMaskFilter;
import android.graphics.BlurMaskFilter.Blur;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Path;

public class BlurBrush extends Brush {

	private float lastX;
	private float lastY;

	@Override
	public final void startStroke(float x, float y) {
		synchronized (path) {
			path.reset();
			path.moveTo(x, y);
			lastX = x;
			lastY = y;
		}

	}

	@Override
	public final void drawTo(Canvas canvas) {
		synchronized (path) {
			canvas.drawPath(path, paint);
		}
	}

	@Override
	public final void extendStroke(float x, float y) {
		synchronized (path) {
			// The previous touch point is the control point and the midpoint to the new point is
			// the end, so corners become smooth curves; with last (0,0) and new (10,20) the curve
			// ends at (5,10).
			path.quadTo(lastX, lastY, (lastX + x) / 2, (lastY + y) / 2);
			lastX = x;
			lastY = y;
		}
	}

	@Override
	public final void endStroke(float x, float y) {}

	@Override
	public void prepare() {
		type = 1;
		paint = new Paint();
		paint.setStyle(Style.STROKE);
		paint.setStrokeJoin(Join.ROUND);
		paint.setStrokeCap(Cap.ROUND);
		paint.setColor(color);
		paint.setAntiAlias(true);
		// The line is 1.5× strokeWidth and the blur radius equals strokeWidth, so a width of 8
		// gives a 12-pixel line blurred by 8.
		paint.setStrokeWidth(strokeWidth * 1.5f);
		paint.setMaskFilter(new BlurMaskFilter(strokeWidth, Blur.NORMAL));
		paint.setAlpha(alpha);

		if (path == null) {
			path = new Path();
		}
	}
}
