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
        // The background view shows as the editor shows it, still (a video as its first frame).
        DrawingPanel panel = this.controller.drawController.drawView;
        if (panel.bgView != null) {
            panel.bgView.postVisibility(true);
        }
    }
}
