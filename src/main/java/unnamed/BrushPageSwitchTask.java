/*
 * Moves the listener's pager to page index 1 with a smooth scroll.
 */
package unnamed;

final class BrushPageSwitchTask implements Runnable {
	private BrushAccessoryClickListener owner;

	BrushPageSwitchTask(BrushAccessoryClickListener ctx) {
		owner = ctx;
	}

	@Override
	public final void run() {
		owner.pager.setCurrentItem(1, true);
	}
}
