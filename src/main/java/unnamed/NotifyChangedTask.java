package unnamed;

/**
 * Adds the scan's rows to the adapter's lists and notifies it, on the main thread, once the scan
 * finishes.
 */
final class NotifyChangedTask implements Runnable {
	private MediaScanThread thread;

	NotifyChangedTask(MediaScanThread thread) {
		super();
		this.thread = thread;
	}

	@Override
	public final void run() {
		MediaGridAdapter owner = thread.owner;
		owner.uris.addAll(thread.uris);
		owner.mediaIds.addAll(thread.mediaIds);
		owner.paths.addAll(thread.paths);
		owner.dates.addAll(thread.dates);
		// One false per added row so checked stays the same length as uris.
		for (int i = 0; i < thread.uris.size(); i++) {
			owner.checked.add(false);
		}
		owner.notifyDataSetChanged();
	}
}
