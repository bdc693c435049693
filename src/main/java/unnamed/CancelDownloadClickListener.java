/*
 * Handles the cancel control of the download panel by asking for confirmation in a dialog, whose
 * answer a ConfirmCancelListener acts on.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.jaldaro.drawinglib.R;

import kr.co.jaldaro.serverutilities.models.Accessory.AccessoryFile;

final class CancelDownloadClickListener implements View.OnClickListener {
	private AccessoryDownloadChecker owner;

	CancelDownloadClickListener(AccessoryDownloadChecker owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		// The file being fetched is captured now, so that confirming later resets this file's
		// status. The same listener serves both buttons and tells them apart by which.
		AccessoryFile file = owner.downloader.currentAccessoryFile;

		ConfirmCancelListener confirmListener = new ConfirmCancelListener(owner, file);
		AppUtils2.alertDialog = DialogHelper.createDialog(owner.context,
				owner.context.getString(R.string.dialog_confirm_title), owner.context.getString(R.string.dialog_confirm_cancel_download),
				owner.context.getString(R.string.dialog_yes),
				confirmListener,
				owner.context.getString(R.string.dialog_no), confirmListener);

		// The dialog gets the Activity's window only when the context is an Activity.
		if(owner.context instanceof Activity)
			DialogHelper.showDialog(AppUtils2.alertDialog, ((Activity) owner.context).getWindow());
		else DialogHelper.showDialog(AppUtils2.alertDialog, null);
	}
}
