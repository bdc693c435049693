/*
 * Holds one touch sample recorded by ParticleBrush, with its random link strength and its list
 * index.
 */
package unnamed;

import android.graphics.PointF;

final class Particle {

	boolean isStart;
	double strength;
	PointF position;
	PointF previous;
	int index;
	private ParticleBrush owner;

	Particle(ParticleBrush p) {
		owner = p;
	}
}
