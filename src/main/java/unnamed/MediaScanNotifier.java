/*
 * Asks the system media scanner to index a file, or each direct child of a directory, once its
 * connection is up. The constructor connects. For a single file, the scan goes through the
 * connection and onScanCompleted disconnects. For a directory, the children are scanned together,
 * and ScanCompletedListener counts pendingCount down to zero before disconnecting. With a callback
 * set, runnables are posted to handler when scanning starts and when it ends.
 */
package unnamed;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;

import java.io.File;

public final class MediaScanNotifier implements MediaScannerConnection.MediaScannerConnectionClient {
	MediaScannerConnection scanner;
	private Context context;
	private File target;
	ScanCallback callback;
	Handler handler;
	/**
	 * Number of children still awaiting a scan result; ScanCompletedListener decrements it.
	 */
	int pendingCount;

	public MediaScanNotifier(Context context, File target, ScanCallback callback) {
		this.context = context;
		this.target = target;
		this.callback = callback;
		scanner = new MediaScannerConnection(context, this);
		scanner.connect();
		// The Handler binds to the looper of the constructing thread, and the posted runnables run
		// there.
		handler = new Handler();
	}

	@Override
	public final void onMediaScannerConnected() {
		
		AppUtils2.logDebug("connected now scan...");
		
		if (target.isDirectory()) {
			File[] children = target.listFiles();
			// listFiles() returns null for unreadable directories.
			if (children == null) {
				children = new File[0];
			}
			pendingCount = children.length;
			String[] paths = new String[children.length];
			for (int i = 0; i < children.length; i++) {
				paths[i] = children[i].getAbsolutePath();
			}
			MediaScannerConnection.scanFile(this.context, paths, null, new ScanCompletedListener(this));
		} else {
			scanner.scanFile(target.getAbsolutePath(), null);
		}

		if (callback != null) {
			handler.post(new IdleRunnable(this));
		}
	}

	@Override
	public final void onScanCompleted(String path, Uri uri) {
		AppUtils2.logDebug("scan completed now disconnect...");
		scanner.disconnect();
		if (callback != null) {
			handler.post(new DeferredRunnable(this));
		}
	}
}
