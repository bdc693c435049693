/*
 * Run through the notifier's handler, it tells the notifier's callback the directory scan
 * finished.
 */
package unnamed;

final class ScanFinishRunnable implements Runnable {
	private ScanCompletedListener listener;

	ScanFinishRunnable(ScanCompletedListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		this.listener.notifier.callback.onScanFinished();
	}
}
