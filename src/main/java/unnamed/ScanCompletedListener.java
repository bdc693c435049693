/*
 * Counts down the notifier's pending directory scans. Once the count reaches zero (clamped there),
 * it disconnects the scanner and, if a callback is set, posts ScanFinishRunnable.
 */
package unnamed;

import android.media.MediaScannerConnection;
import android.net.Uri;

final class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
	final MediaScanNotifier	notifier;

	ScanCompletedListener(MediaScanNotifier notifier) {
		this.notifier = notifier;
	}

	@Override
	public final void onScanCompleted(String path, Uri uri) {
		--notifier.pendingCount;
		if (notifier.pendingCount <= 0) {
			notifier.pendingCount = 0;
			notifier.scanner.disconnect();

			if (notifier.callback != null) {
				notifier.handler.post(new ScanFinishRunnable(this));
				
			}
		}

	}
}
