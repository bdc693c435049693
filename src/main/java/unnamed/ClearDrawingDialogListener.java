/*
 * Handles a dialog click: any shared alert dialog is dismissed first, and only the negative button
 * takes a layer snapshot and forces the draw view to re-render.
 */
package unnamed;

import android.content.DialogInterface;

final class ClearDrawingDialogListener implements DialogInterface.OnClickListener {

	private DrawingController host;

	ClearDrawingDialogListener(DrawingController drawing) {
		this.host = drawing;
	}

	@Override
	public final void onClick(DialogInterface dialog, int btn) {
		if (AppUtils2.alertDialog != null) {
			AppUtils2.alertDialog.dismiss();
			AppUtils2.alertDialog = null;
		}
		if (btn == DialogInterface.BUTTON_NEGATIVE) {
			host.drawController.snapshotLayer();
			host.drawController.drawView.requestRender(true);
		}
	}
}
