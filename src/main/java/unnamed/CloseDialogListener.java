/*
 * Dismisses the shared AppUtils2.alertDialog on any button and sets it to null, so other code can
 * tell that no alert is open.
 */
package unnamed;

import android.content.DialogInterface;

final class CloseDialogListener implements DialogInterface.OnClickListener {

	private DrawingController host;

	CloseDialogListener(DrawingController drawing) {
		this.host = drawing;
	}

	@Override
	public final void onClick(DialogInterface dialog, int btn) {
		if (AppUtils2.alertDialog != null) {
			AppUtils2.alertDialog.dismiss();
			AppUtils2.alertDialog = null;
		}
	}
}
