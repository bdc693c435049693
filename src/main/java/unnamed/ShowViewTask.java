/*
 * Runnable that makes the panel's drawing surface view visible by setting View.VISIBLE each time
 * it runs.
 */
package unnamed;

import android.view.View;

final class ShowViewTask implements Runnable {
    private DrawingPanel drawView;

    ShowViewTask(DrawingPanel drawView) {
        this.drawView = drawView;
    }

    @Override
    public final void run() {
        drawView.drawSurfaceView.setVisibility(View.VISIBLE);
    }
}
