/*
 * Runs on the main thread after a scan; if a pending position is set, it jumps the grid there,
 * smooth-scrolls to scrollPosition, then clears the pending value.
 */
package unnamed;

final class ScrollToSelectionTask implements Runnable {
	private MediaScanThread thread;

	ScrollToSelectionTask(MediaScanThread thread) {
		super();
		this.thread = thread;
	}

	@Override
	public final void run() {
		if (thread.owner.pendingScrollPosition != -1) {
			thread.owner.gridView
				.setSelection(thread.owner.pendingScrollPosition);
			thread.owner.gridView
				.smoothScrollToPosition(thread.owner.scrollPosition);
			thread.owner.pendingScrollPosition = -1;
		}
	}
}
