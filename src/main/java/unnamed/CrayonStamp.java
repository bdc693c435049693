/*
 * Holds one crayon stamp's top-left position and its rotation in degrees.
 */
package unnamed;

import android.graphics.PointF;

final class CrayonStamp {

    PointF position;

    int angle;

    private CrayonBrush brush;

    CrayonStamp(CrayonBrush brush) {
        this.brush = brush;
    }
}
