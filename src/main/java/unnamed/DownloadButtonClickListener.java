/*
 * Starts or queues the download of the accessory whose panel button was clicked.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;

import kr.co.jaldaro.serverutilities.models.Accessory;
import kr.co.jaldaro.serverutilities.models.Accessory.AccessoryFile;

final class DownloadButtonClickListener implements View.OnClickListener {
	private AccessoryDownloadChecker owner;
	private Accessory accessory;

	DownloadButtonClickListener(
			AccessoryDownloadChecker owner,
			Accessory accessory) {
		this.owner = owner;
		this.accessory = accessory;
	}

	@Override
	public final void onClick(View v) {
		owner.downloadButton.setVisibility(View.INVISIBLE);
		owner.downloadLayout.setVisibility(View.VISIBLE);

		// When pendingFiles is empty, this accessory's selection and package files go into it and
		// the first is fetched at once. Otherwise the bar only spins and the accessory waits in
		// the queue.
		if(owner.pendingFiles == null || owner.pendingFiles.isEmpty()) {
			owner.downloadProgress.setIndeterminate(false);
			owner.downloadProgress.setMax(100);
			owner.downloadProgress.setProgress(0);

			accessory.position = 1;
			accessory.order = 2;

			if(owner.pendingFiles == null)
				owner.pendingFiles = new ArrayList<AccessoryFile>();
			owner.pendingFiles.add(accessory.selectionMedia);
			owner.pendingFiles.add(accessory.packageMedia);

			owner.downloadAccessory(owner.pendingFiles.get(0));
		} else {
			owner.downloadProgress.setIndeterminate(true);
		}

		if(owner.queue == null)
			owner.queue = new ArrayList<Accessory>();
		// The accessory is queued in both cases, so one started here is the head that onComplete
		// or the cancel listener removes when it ends.
		owner.queue.add(accessory);
		owner.updateButtonState(accessory);
	}
}
