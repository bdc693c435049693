/*
 * Runnable that moves the panel's drawing surface view back to zero X and Y translation, removing
 * any offset.
 */
package unnamed;

final class ResetTranslationTask implements Runnable {
    private DrawingPanel drawView;

    ResetTranslationTask(DrawingPanel drawView) {
        this.drawView = drawView;
    }

    @Override
    public final void run() {
        drawView.drawSurfaceView.setTranslationX(0);
        drawView.drawSurfaceView.setTranslationY(0);
    }
}
