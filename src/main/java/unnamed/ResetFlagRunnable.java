/*
 * Sets the controller's exitArmed flag back to false when run; the code that posts it decides
 * when.
 */
package unnamed;

final class ResetFlagRunnable implements Runnable {
    private DrawingController controller;

    ResetFlagRunnable(DrawingController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        this.controller.exitArmed = false;
    }
}
