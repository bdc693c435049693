/*
 * Runnable that updates the panel's background matrix, then invalidates its container so the next
 * draw uses it.
 */
package unnamed;

final class InvalidateTask implements Runnable {
    private DrawingPanel drawView;

    InvalidateTask(DrawingPanel drawView) {
        this.drawView = drawView;
    }

    @Override
    public final void run() {
        drawView.updateBgMatrix();
        drawView.container.invalidate();
    }

}
