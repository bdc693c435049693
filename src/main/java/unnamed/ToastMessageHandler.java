/*
 * Shows the String carried in a Message's obj as a short toast on the activity, whatever the
 * message's what value.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import kr.co.jaldaro.service.UpdateProgressBarActivity;

public final class ToastMessageHandler extends Handler {
	private UpdateProgressBarActivity activity;

	public ToastMessageHandler(UpdateProgressBarActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		Log.d("[ ADCGlowBoardClient - UpdateProgressBarActivity ]", "mMsgHandler()... START ");
		// The cast throws ClassCastException if obj holds anything but a String, so senders must
		// put a String there.
		String strMsg = (String) msg.obj;
		Log.d("[ ADCGlowBoardClient - UpdateProgressBarActivity ]", "mMsgHandler()... strMessage : " + strMsg);
		DialogHelper.showToast(activity, strMsg, Toast.LENGTH_SHORT);
		Log.d("[ ADCGlowBoardClient - UpdateProgressBarActivity ]", "mMsgHandler()... END ");
	}
}
