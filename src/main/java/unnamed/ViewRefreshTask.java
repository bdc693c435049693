/*
 * Runnable that calls the panel's redrawSteps and then requests a render, in that order, so the
 * render follows the redraw.
 */
package unnamed;

public final class ViewRefreshTask implements Runnable {

    private DrawingController2 controller;

    public ViewRefreshTask(DrawingController2 viewElement) {
        controller = viewElement;
    }

    @Override
    public final void run() {
        controller.drawView.redrawSteps();
        controller.drawView.requestRender(true);
    }
}
