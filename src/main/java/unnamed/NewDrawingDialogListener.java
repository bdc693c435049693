/*
 * Confirms a new blank drawing. The positive button saves the current DrawUtils.aspectRatio
 * through AppUtils2, sets the skip-aspect-selection preference if the box is ticked, and opens a
 * blank drawing.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.jaldaro.drawinglib.HomeActivity;

public final class NewDrawingDialogListener
	implements DialogInterface.OnClickListener {
	private HomeActivity activity;
	private CheckBox checkBox;
	
	public NewDrawingDialogListener(HomeActivity parent, CheckBox checkBox) {
		this.activity = parent;
		this.checkBox = checkBox;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if(AppUtils2.alertDialog != null) {
			AppUtils2.alertDialog.dismiss();
			AppUtils2.alertDialog = null;
			
			
			if(which == DialogInterface.BUTTON_POSITIVE) {
				AppUtils2.setAspectRatio(DrawUtils.aspectRatio);
				// An unticked box leaves the skip preference as it was rather than setting it
				// false.
				if(checkBox.isChecked()) {
					AppUtils2.setSkipAspectSelection(true);
				}
				HomeActivity.openBlankDrawing(activity);
			}
			
		}
	}
}
