/*
 * Holds one colored straight piece of a ColorCycleBrush stroke.
 */
package unnamed;

import android.graphics.PointF;

final class Segment {

	PointF from;
	PointF to;
	int color;
	private ColorCycleBrush owner;

	Segment(ColorCycleBrush cc) {
		owner = cc;
	}

}
