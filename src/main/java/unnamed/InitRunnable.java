/*
 * Starts setup by handing TaskRunner an ApplyPlayDataTask and a LayerPanelSetupTask that share
 * this runnable's controller.
 */
package unnamed;

final class InitRunnable implements Runnable {
    final DrawingController controller;

    InitRunnable(final DrawingController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        TaskRunner.runInBackground(
                new ApplyPlayDataTask(this),
                new LayerPanelSetupTask(this));
    }

}
