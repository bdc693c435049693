/*
 * Forwards each draw call to the panel's drawFrame, so the caller's canvas receives the panel's
 * current frame.
 */
package unnamed;

import android.graphics.Canvas;

final class CanvasPainter implements CanvasPainter2 {
    private DrawingPanel drawView;

    CanvasPainter(DrawingPanel drawView) {
        this.drawView = drawView;
    }

    @Override
    public final void draw(Canvas canvas) {
        drawView.drawFrame(canvas);
    }
}
