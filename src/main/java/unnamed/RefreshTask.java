/*
 * Runnable that requests a panel render, passing true, each time it runs.
 */
package unnamed;

final class RefreshTask implements Runnable {
    private DrawingPanel drawView;

    RefreshTask(DrawingPanel drawView) {
        this.drawView = drawView;
    }

    @Override
    public final void run() {
        drawView.requestRender(true);
    }
}
