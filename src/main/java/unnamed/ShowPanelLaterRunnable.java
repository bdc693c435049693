package unnamed;

/**
 * Does the same as ShowPanelRunnable, showing the panel with true.
 */
final class ShowPanelLaterRunnable implements Runnable {

    private DrawingController controller;

    ShowPanelLaterRunnable(DrawingController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        this.controller.drawController.drawView.setBgVisible(true);
    }
}
