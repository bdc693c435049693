/*
 * Draws a plain freehand line, smoothed with quadratic curves between the midpoints of successive
 * touch points. The path ends at the midpoint before the latest point, and endStroke adds nothing.
 * prepare must run first to create the paint and the path that every method locks on.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Path;

public class SolidBrush extends Brush {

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
			// With last (0,0) and new (10,20), the curve bends toward (0,0) and ends at (5,10).
			path.quadTo(lastX, lastY, (lastX + x) / 2, (lastY + y) / 2);
			lastX = x;
			lastY = y;
		}
	}

	@Override
	public final void endStroke(float x, float y) {}

	@Override
	public void prepare() {
		type = 0;

		paint = new Paint();
		paint.setColor(color);
		paint.setAntiAlias(true);
		paint.setStyle(Style.STROKE);
		paint.setStrokeWidth(strokeWidth * 1.5f);
		paint.setStrokeJoin(Join.ROUND);
		paint.setStrokeCap(Cap.ROUND);
		// Alpha is set after setColor because setColor also replaces the alpha channel.
		paint.setAlpha(alpha);

		if (path == null) {
			path = new Path();
		}

	}
}
