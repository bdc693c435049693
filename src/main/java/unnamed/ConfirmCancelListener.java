/*
 * Carries out the answer to the cancel dialog: on yes it stops the running request, drops the
 * accessory at the head of the queue and starts the next one.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

import kr.co.jaldaro.serverutilities.models.Accessory;
import kr.co.jaldaro.serverutilities.models.Accessory.AccessoryFile;

final class ConfirmCancelListener implements DialogInterface.OnClickListener {
	private AccessoryDownloadChecker owner;
	private AccessoryFile file;

	ConfirmCancelListener(AccessoryDownloadChecker owner, AccessoryFile file) {
		this.owner = owner;
		this.file = file;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The shared dialog is closed for either button; only yes changes any download state.
		if (AppUtils2.alertDialog != null) {
			AppUtils2.alertDialog.dismiss();
			AppUtils2.alertDialog = null;
		}

		if (which == DialogInterface.BUTTON_POSITIVE) {
			if (owner.downloader != null) {
				owner.downloader.cancelRequest();
				owner.downloader = null;
			}

			// on going download
			if (file != null) file.downloadStatus = 0;
			// The cancelled accessory is the head of the queue, so it is removed and the following
			// one, if any, starts with an empty pendingFiles.
			owner.pendingFiles.clear();
			owner.queue.remove(0);

			if (owner.queue.size() > 0) {
				Accessory current = owner.queue.get(0);
				owner.startDownload(current);
			}

			owner.downloadButton.setVisibility(View.VISIBLE);
			owner.downloadLayout.setVisibility(View.INVISIBLE);
		}
	}
}
