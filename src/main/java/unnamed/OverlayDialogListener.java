/*
 * On the positive button, derives DrawUtils.aspectRatio from the chosen frame index and the
 * slider's pivotAngle, saves it, and opens either the given PlayData or a blank drawing.
 */
package unnamed;

import android.content.DialogInterface;

import com.jaldaro.drawinglib.HomeActivity;
import com.jaldaro.drawinglib.player.PlayData;

public final class OverlayDialogListener
	implements DialogInterface.OnClickListener {
	private HomeActivity activity;
	private boolean restart;
	private PlayData playData;
	
	public OverlayDialogListener(HomeActivity parent, boolean restart, PlayData playData) {
		this.activity = parent;
		this.restart = restart;
		this.playData = playData;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if(AppUtils2.alertDialog != null) {
			AppUtils2.alertDialog.dismiss();
			AppUtils2.alertDialog = null;
			
			if(which == DialogInterface.BUTTON_POSITIVE) {
				// Frame index 0 sets both flags, 1 only isPortrait, 2 only is16by9, and 3 or any
				// other value neither.
				boolean is16by9 = (DrawUtils.frameIndex == 0 || DrawUtils.frameIndex == 2);
				boolean isPortrait = (DrawUtils.frameIndex == 0 || DrawUtils.frameIndex == 1);
				
				// Example: frameIndex 0 with pivotAngle 0.25 gives 0.25 × 1080 / 1920 = 0.140625,
				// and frameIndex 3 with 0.2 gives 2160 / 768 = 2.8125.
				if(is16by9) {
					if(isPortrait) {
						DrawUtils.aspectRatio = (DrawUtils.pivotAngle * 1080) / 1920;
					} else {
						DrawUtils.aspectRatio = 1080 / (DrawUtils.pivotAngle * 1920);
					}
				} else {
					if(isPortrait) {
						DrawUtils.aspectRatio = (DrawUtils.pivotAngle * 2160) / 3840;
					} else {
						DrawUtils.aspectRatio = 2160 / (DrawUtils.pivotAngle * 3840);
					}
				}
				
				AppUtils2.setAspectRatio(DrawUtils.aspectRatio);
				// restart reopens play settings with playData; otherwise a blank drawing
				// opens.
				if(restart) {
					HomeActivity.openDrawing(activity, playData);
				} else {
					HomeActivity.openBlankDrawing(activity);
				}
			}
		}
	}
}
