/*
 * Keeps a reference to a MediaScanNotifier and does no work when run.
 */
package unnamed;

final class IdleRunnable implements Runnable {
	private MediaScanNotifier owner;

	IdleRunnable(MediaScanNotifier notifier) {
		owner = notifier;
	}

	@Override
	public final void run() {
	}
}
