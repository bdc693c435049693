/*
 * Closes the shared AppUtils2 dialog and clears the reference so later checks see no open dialog,
 * then paints closeButton2 with the color last stored in ColorConfig.colorVersion.
 */
package unnamed;

import android.content.DialogInterface;

import com.jaldaro.drawinglib.draw.ColorConfig;

final class ColorDialogDismissListener implements DialogInterface.OnClickListener {
	private DrawingController owner;

	ColorDialogDismissListener(DrawingController ctx) {
		owner = ctx;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (AppUtils2.alertDialog != null) {
			AppUtils2.alertDialog.dismiss();
			AppUtils2.alertDialog = null;
		}
		owner.closeButton2.setBackgroundColor(ColorConfig.colorVersion);
	}
}
