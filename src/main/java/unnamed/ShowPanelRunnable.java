package unnamed;

/**
 * Shows the draw controller's panel with true passed to show.
 */
final class ShowPanelRunnable implements Runnable {

    private DrawingController controller;

    ShowPanelRunnable(DrawingController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        this.controller.drawController.drawView.setBgVisible(true);
    }
}
