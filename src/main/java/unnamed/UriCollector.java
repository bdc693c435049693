/*
 * Receives each exported file, adds its URI to the list shared by the share task and, when the
 * shared pending count reaches zero, posts ShareCompletion to the task's handler.
 */
package unnamed;

import android.net.Uri;

import java.io.File;
import java.util.ArrayList;

final class UriCollector implements FileCallback {
	final MediaShareTask owner;
	final ArrayList uris;

	UriCollector(MediaShareTask shareTask, ArrayList list) {
		owner = shareTask;
		uris = list;
	}

	@Override
	public final void onFileReady(File file) {
		// The count lives in AppUtils2 and is shared by every collector, so the completion fires
		// on whichever callback brings it to zero or below.
		AppUtils2.pendingCount--;
		uris.add(Uri.fromFile(file));
		if (AppUtils2.pendingCount <= 0) {
			AppUtils2.setPendingCount(0);
			owner.handler.post(new ShareCompletion(this));
		}
	}
}
