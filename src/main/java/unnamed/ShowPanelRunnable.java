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
        // The background view shows as the editor shows it, still (a video as its first frame).
        DrawingPanel panel = this.controller.drawController.drawView;
        if (panel.bgView != null) {
            panel.bgView.postVisibility(true);
        }
    }
}
