/*
 * Handles the overwrite question raised by SaveButtonClickListener, whose buttons share this one
 * listener. The host's dialog is dismissed on any click. The negative button also closes the
 * shared alert and schedules OverwriteRunnable 50 ms later to save under the confirmed name.
 */
package unnamed;

import android.content.DialogInterface;

final class OverwriteConfirmListener implements DialogInterface.OnClickListener {

	final SaveButtonClickListener owner;
	final String fileName;

	OverwriteConfirmListener(SaveButtonClickListener parent, String name) {
		this.owner = parent;
		this.fileName = name;
	}

	@Override
	public final void onClick(DialogInterface dialog, int btn) {
		if (owner.host.dialog != null) {
			owner.host.dialog.dismiss();
			owner.host.dialog = null;
		}
		if (btn == DialogInterface.BUTTON_NEGATIVE) {
			if (AppUtils2.alertDialog != null) {
				AppUtils2.alertDialog.dismiss();
				AppUtils2.alertDialog = null;
				owner.nameField.clearFocus();
			}
			owner.host.handler.postDelayed(new OverwriteRunnable(this), 50L);
		}
	}
}
