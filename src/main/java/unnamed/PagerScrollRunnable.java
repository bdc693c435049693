/*
 * Moves the controller's shape pager to page 1 with animation; the accessory click listener posts
 * it after a delay.
 */
package unnamed;

final class PagerScrollRunnable implements Runnable {
    private AccessoryItemClickListener listener;

    PagerScrollRunnable(AccessoryItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.listener.controller.shapePager.setCurrentItem(1, true);
    }
}
