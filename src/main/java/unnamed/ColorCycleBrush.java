/*
 * Draws a stroke as a chain of straight segments, each colored from DrawUtils.colorPalette.
 * extendStroke records a Segment from the current anchor to the new point, keeps it in segments
 * and draws it at once on the inherited canvas. drawTo repaints every kept segment. The path only
 * collects the points and serves as the lock. Segments survive across strokes until reset2 clears
 * them, and prepare must run first to create the path and the list.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PointF;

import java.util.ArrayList;

public final class ColorCycleBrush extends Brush {

	private int minDistance;

	private float lastX;
	private float lastY;

	private int colorIndex;

	private ArrayList<Segment> segments;

	private void drawSegment(Canvas canvas, Segment s) {
		canvas.save();
		paint.setColor(s.color);
		// setColor also overwrites the alpha channel, so the brush alpha is applied again after
		// it.
		paint.setAlpha(alpha);
		PointF from = s.from;
		PointF to = s.to;
		canvas.drawLine(from.x, from.y, to.x, to.y, paint);
		canvas.restore();
	}

	@Override
	public final void reset2() {
		super.reset2();
		segments.clear();
	}

	@Override
	public final void startStroke(float x, float y) {
		synchronized (path) {
			path.reset();
			// Each stroke restarts at the first palette color.
			colorIndex = 0;
			path.moveTo(x, y);
			path.lineTo(x, y);
			lastX = x;
			lastY = y;
		}
	}

	@Override
	public final void drawTo(Canvas canvas) {
		synchronized (path) {
			for (int i = 0; i < segments.size(); i++) {
				this.drawSegment(canvas, segments.get(i));
			}
		}
	}

	@Override
	public final void extendStroke(float x, float y) {
		synchronized (path) {
			path.lineTo(x, y);

			float dx = Math.abs(x - lastX);
			float dy = Math.abs(y - lastY);

			// The segment starts at the anchor, not at the last touch point, so short moves fan
			// out from the same spot until the anchor advances.
			Segment s = new Segment(this);

			s.from = new PointF(lastX, lastY);
			s.to = new PointF(x, y);
			s.color = DrawUtils.colorPalette[colorIndex];

			segments.add(s);
			drawSegment(canvas, s);

			// advance to the next color only once the stroke has moved far enough
			if (dx >= minDistance || dy >= minDistance) {
				// The anchor and the color move on only after a jump of at least minDistance on
				// either axis. From (0,0) to (4,12), dy is 12 ≥ 10, so the color advances; the
				// modulo wraps the last palette index back to 0.
				colorIndex = (colorIndex + 1) % DrawUtils.colorPalette.length;
				lastX = x;
				lastY = y;
			}
		}

	}

	@Override
	public final void endStroke(float x, float y) {}

	@Override
	public final void prepare() {
		this.type = 5;

		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Style.STROKE);
		paint.setStrokeJoin(Join.ROUND);
		paint.setStrokeCap(Cap.ROUND);
		paint.setStrokeWidth(strokeWidth);
		paint.setAlpha(alpha);

		path = new Path();
		// This threshold is measured per axis in canvas units, not as a diagonal distance.
		minDistance = 10;

		if (segments == null) {
			segments = new ArrayList<Segment>();
		}

		ready = true;
	}
}
