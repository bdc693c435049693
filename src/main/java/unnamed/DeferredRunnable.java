/*
 * When run, calls dismiss on the callback held by the given MediaScanNotifier.
 */
package unnamed;

final class DeferredRunnable implements Runnable {
	private MediaScanNotifier owner;

	DeferredRunnable(MediaScanNotifier notifier) {
		owner = notifier;
	}

	@Override
	public final void run() {
		owner.callback.dismiss();
	}
}
