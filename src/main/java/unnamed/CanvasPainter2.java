/*
 * Single-method callback for code that draws itself onto a given Canvas.
 */
package unnamed;

import android.graphics.Canvas;

public interface CanvasPainter2 {
    void draw(Canvas canvas);
}
