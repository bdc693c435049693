/*
 * Draws a glowing stroke as two passes over one smoothed path. The first pass is a wide, blurred
 * halo in the brush color, and the second is a thin white core on top. The stroke methods build
 * the path with quadratic curves between touch midpoints, and prepare must run first to create
 * both paints and the path.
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

public final class GlowBrush extends Brush {

	private float lastX;
	private float lastY;
	private Paint glowPaint;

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
			// The halo is painted first so the core stays visible over it.
			canvas.drawPath(path, glowPaint);
			canvas.drawPath(path, paint);
		}
	}

	@Override
	public final void extendStroke(float x, float y) {
		synchronized (path) {
			path.quadTo(lastX, lastY, (lastX + x) / 2, (lastY + y) / 2);
			lastX = x;
			lastY = y;
		}
	}

	@Override
	public final void endStroke(float x, float y) {}

	@Override
	public final void prepare() {
		type = 2;

		glowPaint = new Paint();
		glowPaint.setStyle(Style.STROKE);
		glowPaint.setStrokeJoin(Join.ROUND);
		glowPaint.setStrokeCap(Cap.ROUND);
		glowPaint.setColor(color);
		glowPaint.setAlpha(alpha);
		// The halo is 4× strokeWidth wide with a blur radius of 2× strokeWidth, so a width of 5
		// gives a 20-pixel halo blurred by 10.
		glowPaint.setStrokeWidth(strokeWidth * 4);
		glowPaint.setMaskFilter(new BlurMaskFilter(strokeWidth * 2, Blur.NORMAL));

		paint = new Paint();
		paint.setStyle(Style.STROKE);
		paint.setStrokeJoin(Join.ROUND);
		paint.setStrokeCap(Cap.ROUND);
		paint.setStrokeWidth(strokeWidth);
		paint.setAlpha(alpha);
		// setColor replaces the alpha set just above, so the white core is drawn fully opaque.
		paint.setColor(0xffffffff);
		paint.setAntiAlias(true);

		if (path == null) {
			path = new Path();
		}
	}
}
