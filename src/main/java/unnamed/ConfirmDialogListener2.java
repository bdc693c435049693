/*
 * Dismisses the shared alert dialog on any click. Only the negative button goes on to call
 * DrawingController.saveAndClose with true and the keepState flag given at construction.
 */
package unnamed;

import android.content.DialogInterface;

final class ConfirmDialogListener2 implements DialogInterface.OnClickListener {

	private DrawingController host;
	private boolean keepState;

	ConfirmDialogListener2(DrawingController drawing, boolean keep) {
		this.host = drawing;
		this.keepState = keep;
	}

	@Override
	public final void onClick(DialogInterface dialog, int btn) {
		if (AppUtils2.alertDialog != null) {
			AppUtils2.alertDialog.dismiss();
			AppUtils2.alertDialog = null;
		}
		if (btn == DialogInterface.BUTTON_NEGATIVE) {
			DrawingController.saveAndClose(host, true, keepState);
		}
	}
}
