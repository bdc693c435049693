/*
 * Closes the update activity on any message, after setting its total size, progress value and fail
 * count to zero.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import kr.co.jaldaro.service.UpdateProgressBarActivity;

public final class UpdateDialogHandler extends Handler {
	private UpdateProgressBarActivity activity;

	public UpdateDialogHandler(UpdateProgressBarActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		Log.d("[ ADCGlowBoardClient - UpdateProgressBarActivity ]", "mUpdateDialogHandler - START");
		// The shared progress fields are cleared before finish, so no old size or failure count is
		// left on the activity after it closes.
		activity.totalSize = 0;
		activity.progressValue = 0;
		activity.failCount = 0;
		activity.finish();
		Log.d("[ ADCGlowBoardClient - UpdateProgressBarActivity ]", "mUpdateDialogHandler() - set value ... START_PLAY - main activity start ");
		Log.d("[ ADCGlowBoardClient - UpdateProgressBarActivity ]", "mUpdateDialogHandler - END");
	}
}
