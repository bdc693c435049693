/*
 * Shows the text carried in each message's obj as a short toast on the owning activity, whatever
 * the what value.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import kr.co.jaldaro.service.UpdateSettingsProgressBarActivity;

public final class ToastMessageHandler2 extends Handler {
	private UpdateSettingsProgressBarActivity activity;
	
	public ToastMessageHandler2(UpdateSettingsProgressBarActivity owner) {
		activity = owner;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		Log.d("[ ADCGlowBoardClient - UpdateSettingsProgressBarActivity ]", "mMsgHandler()... START ");
		
		// obj must be a String or null; any other type throws ClassCastException here.
		String strMessage = (String)msg.obj;
		Log.d("[ ADCGlowBoardClient - UpdateSettingsProgressBarActivity ]", "mMsgHandler()... strMessage : " + strMessage);
		Toast.makeText(activity, strMessage, Toast.LENGTH_SHORT).show();
		
		Log.d("[ ADCGlowBoardClient - UpdateSettingsProgressBarActivity ]", "mMsgHandler()... END ");
	}
}
