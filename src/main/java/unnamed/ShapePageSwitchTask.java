/*
 * Moves the listener's pager to its second page, index 1, with a smooth scroll animation.
 */
package unnamed;

final class ShapePageSwitchTask implements Runnable {
    private ShapeAccessoryClickListener owner;

    ShapePageSwitchTask(ShapeAccessoryClickListener ctx) {
        owner = ctx;
    }

    @Override
    public final void run() {
        owner.pager.setCurrentItem(1, true);
    }
}
