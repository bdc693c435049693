/*
 * On the negative button, wipes the drawing. The media cache is cleared, the draw controller's
 * play data is emptied, its canvases are reset and re-rendered when a draw view exists, and
 * deleteLayer is called with -1. The shared alert dialog is dismissed first on any click.
 */
package unnamed;

import android.content.DialogInterface;

final class ResetDrawingDialogListener implements DialogInterface.OnClickListener {

	private DrawingController host;

	ResetDrawingDialogListener(DrawingController drawing) {
		this.host = drawing;
	}

	@Override
	public final void onClick(DialogInterface dialog, int btn) {
		if (AppUtils2.alertDialog != null) {
			AppUtils2.alertDialog.dismiss();
			AppUtils2.alertDialog = null;
		}
		if (btn == DialogInterface.BUTTON_NEGATIVE) {
			AppUtils2.mediaCache.clearCache(true, null);
			DrawingController2 drawController = host.drawController;
			drawController.playData.clear();
			if (drawController.drawView != null) {
				drawController.drawView.resetCanvases();
				drawController.drawView.requestRender(true);
			}
			// Points the host at the controller's play data so that both refer to the same cleared
			// object.
			host.playData = host.drawController.playData;
			DrawingController.deleteLayer(host, -1);
		}
	}
}
