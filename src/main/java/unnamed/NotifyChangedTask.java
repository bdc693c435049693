package unnamed;

/**
 * Posts notifyDataSetChanged to the main thread once the scan finishes.
 */
final class NotifyChangedTask implements Runnable {
	private MediaScanThread thread;

	NotifyChangedTask(MediaScanThread thread) {
		super();
		this.thread = thread;
	}

	@Override
	public final void run() {
		thread.owner.notifyDataSetChanged();
	}
}
