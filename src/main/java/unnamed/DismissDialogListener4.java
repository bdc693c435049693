/*
 * Closes the warning dialog that SaveButtonClickListener opens for an invalid name. The host's
 * dialog is dismissed if it is open, and the negative button also dismisses the shared alert
 * dialog and clears focus from the name field.
 */
package unnamed;

import android.content.DialogInterface;

final class DismissDialogListener4 implements DialogInterface.OnClickListener {

	private SaveButtonClickListener owner;

	DismissDialogListener4(SaveButtonClickListener parent) {
		this.owner = parent;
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
		}
	}
}
