/*
 * Ends the update screen. It clears the activity's progress fields, shows a toast, sets the
 * activity result from the message code, then finishes the activity. what -1 gives result -8, what
 * 1 gives RESULT_OK, and every other code is treated as a content failure with result 0.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import kr.co.jaldaro.service.UpdateSettingsProgressBarActivity;

// 업데이트 Dialog
public final class UpdateDialogHandler2 extends Handler {
	private UpdateSettingsProgressBarActivity activity;
	
	public UpdateDialogHandler2(UpdateSettingsProgressBarActivity ourActivity) {
		activity = ourActivity;
	}

	@Override 
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		Log.d("[ ADCGlowBoardClient - UpdateSettingsProgressBarActivity ]", "mUpdateDialogHandler - START");
		
		// Cleared first, so all three outcomes leave the shared progress fields at 0.
		activity.counterB = 0;
		activity.progressValue = 0;
		activity.counterC = 0;

		if( msg.what == -1 ) {
			Toast.makeText(activity, activity.getString(R.string.comm_verify_fail), Toast.LENGTH_SHORT).show();
			activity.setResult(-8);
		}
		else if( msg.what == 1 ) {
			// 1-연결완료, 0-실패
			if( !UpdateSettingsProgressBarActivity.isOnlineModeActivation(activity) ) {
				Toast.makeText(activity, activity.getString(R.string.contents_send_completed), Toast.LENGTH_SHORT).show();
			}
			
			activity.setResult(Activity.RESULT_OK);
		}
		else {
			Toast.makeText(activity, UpdateSettingsProgressBarActivity.isOnlineModeActivation(activity) ? activity.getString(R.string.contents_verify_fail_online) : activity.getString(R.string.contents_verify_fail_offline), Toast.LENGTH_SHORT).show();
			// 0 equals Activity.RESULT_CANCELED.
			activity.setResult(0);
		}
		
		activity.finish();
		
		Log.d("[ ADCGlowBoardClient - UpdateProgressBarActivity ]", "mUpdateDialogHandler() - set value ... START_PLAY - main activity start ");
		Log.d("[ ADCGlowBoardClient - UpdateProgressBarActivity ]", "mUpdateDialogHandler - END");
	}
}
