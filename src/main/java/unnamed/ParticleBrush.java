/*
 * Draws a stroke as a line through the touch points plus faint links to earlier points nearby.
 * Each move adds a Particle with a random strength, draws its own segment, and links it to earlier
 * entries in particles. Particles persist across strokes until reset2, so links can join separate
 * strokes. A start particle marks where each stroke begins and has no previous point, so drawTo
 * skips it.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import java.util.ArrayList;

public final class ParticleBrush extends Brush {

	private Paint guidePaint;

	private float lastX;
	private float lastY;

	private ArrayList<Particle> particles;

	private void drawParticle(Particle p, Canvas canvas) {
		canvas.drawLine(p.previous.x, p.previous.y, p.position.x, p.position.y, paint);

		// connect to earlier nearby particles, randomly thinned by distance
		for (int i = 0, count = p.index; i < count; i++) {
			Particle p2 = particles.get(i);

			PointF pos2 = p2.position;
			float dx = (pos2.x - p.position.x);
			float dy = (pos2.y - p.position.y);
			float distSquared = dx * dx + dy * dy;

			// Only points closer than √4000, about 63 units, are considered. The link then needs a
			// strength above distSquared/2000: a distance of 40 gives 1600 and needs more than
			// 0.8, while a distance of 10 needs more than 0.05.
			if (distSquared < 4000) {

				if (p2.strength > (distSquared / 2000)) {
					// The link is trimmed by 20% at each end, so only its middle 60% is drawn.
					canvas.drawLine(p.position.x + dx * 0.2f, p.position.y + dy * 0.2f, pos2.x - dx * 0.2f, pos2.y - dy * 0.2f, guidePaint);
				}
			}
		}
	}

	@Override
	public final void reset2() {
		super.reset2();
		particles.clear();
	}

	@Override
	public final void startStroke(float x, float y) {
		synchronized (path) {
			path.reset();
			path.moveTo(x, y);
			lastX = x;
			lastY = y;
			PointF pos = new PointF(x, y);
			Particle p = new Particle(this);
			p.position = pos;
			p.isStart = true;
			particles.add(p);
		}
	}

	@Override
	public final void drawTo(Canvas canvas) {
		synchronized (path) {
			for (int i = 0; i < particles.size(); i++) {
				Particle p = particles.get(i);
				if (p.isStart) {
					continue;
				}
				drawParticle(p, canvas);
			}
		}
	}

	@Override
	public final void extendStroke(float x, float y) {
		synchronized (path) {
			path.lineTo(x, y);
			PointF pos = new PointF(x, y);
			Particle p = new Particle(this);
			p.position = pos;
			p.strength = Math.random();
			// The index is one more than the particle's own list position.
			p.index = particles.size() + 1;
			p.previous = new PointF(lastX, lastY);
			particles.add(p);
			drawParticle(p, canvas);
			lastX = x;
			lastY = y;
		}

	}

	@Override
	public final void endStroke(float x, float y) {}

	@Override
	public final void prepare() {
		type = 7;

		paint = new Paint();
		paint.setColor(color);
		paint.setAlpha(alpha);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(strokeWidth * 0.75f);

		guidePaint = new Paint();
		guidePaint.setColor(color);
		guidePaint.setAntiAlias(true);
		// Links use half the brush alpha and 0.6× strokeWidth, so they stay fainter than the main
		// line at 0.75×.
		guidePaint.setAlpha(alpha / 2);
		guidePaint.setStrokeWidth(strokeWidth * 0.6f);

		if (particles == null) {
			particles = new ArrayList<Particle>();
		}

		if (path == null) {
			path = new Path();
		}

		ready = true;
	}
}
