/*
 * Delayed step posted by DelayedBGUpdater that calls onLoaded on the view's event listener once
 * and then clears it, so repeated runs do nothing.
 */
package unnamed;

final class DelayedReleaseTask implements Runnable {
    private DelayedBGUpdater owner;

    DelayedReleaseTask(DelayedBGUpdater delayedBGUpdater) {
        owner = delayedBGUpdater;
    }

    @Override
    public final void run() {
        if (owner.view.eventListener != null) {
            owner.view.eventListener.onLoaded();
            owner.view.eventListener = null;
        }
    }
}
