/*
 * Receives service callbacks for the settings update screen, and only two of them act.
 * OnGetMessage hands the text to the activity's statusHandler with a 3-second delay.
 * onCanvasSettingsUnsupported posts a DelayedDialogTask to mainHandler after 500 ms, and that task
 * shows a dialog whose button stops communication. The other callbacks are empty or only log.
 */
package unnamed;

import android.os.Message;
import android.util.Log;

import kr.co.jaldaro.service.UpdateSettingsProgressBarActivity;

public final class RegistrationCallbackAdapter extends AppUpdateCallbackStub {
	/**
	 * Package-visible so that DelayedDialogTask can reach the activity's strings, window and
	 * handlers through owner.
	 */
	final UpdateSettingsProgressBarActivity activity;
	
	public RegistrationCallbackAdapter(UpdateSettingsProgressBarActivity ourActivity) {
		activity = ourActivity;
	}
	
	@Override
	public final void onAppUpdateProcessChanged(int iOrderType, int iItemSeq, String f) {}

	@Override
	public final void onRegistrationFinished(int iResultCode) {}

	@Override
	public final void OnGetMessage(String strMessage) {
		Log.d("[ ADCGlowBoardClient - UpdateSettingsProgressBarActivity ]", "OnGetMessage()... START - Param strMessage : " + strMessage);
		
		// Message.obtain reuses a pooled Message aimed at statusHandler, with what 0 and the text
		// as obj. The activity keeps a reference to it in its message field.
		activity.message = Message.obtain(activity.statusHandler, 0, strMessage);
		activity.statusHandler.sendMessageDelayed(activity.message, 3000);
		
		Log.d("[ ADCGlowBoardClient - UpdateSettingsProgressBarActivity ]", "OnGetMessage()... END");
	}

	@Override
	public final void onError(int errCode) {}
	
	@Override
	public final void OnSearchingDeviceFinished(StringInfoListParcelable sInfoList) {}

	@Override
	public final void onRequestCanvasRegInfo(RegInfoItemList resultList) {}
	
	@Override 
	public final void onDeleteExistingReg(boolean iResult) {
		Log.d("[ ADCGlowBoardClient - UpdateSettingsProgressBarActivity ]", "onDeleteExistingReg()... START");
		
		Log.d("[ ADCGlowBoardClient - UpdateSettingsProgressBarActivity ]", "onDeleteExistingReg()... END");
	}
	
	@Override
	public final void onAddExistingRegFinished(boolean iResult) {
		Log.d("[ ADCGlowBoardClient - UpdateSettingsProgressBarActivity ]", "onAddExistingRegFinished()... START");
		
		Log.d("[ ADCGlowBoardClient - UpdateSettingsProgressBarActivity ]", "onAddExistingRegFinished()... END");
	}
	
	@Override
	public final void onCanvasSettingsUnsupported() {
		activity.mainHandler.postDelayed(new DelayedDialogTask(this), 500);
	}
	
	@Override
	public final void onCCOnlineUnsupported() {}

	@Override
	public final void onDeviceRegReleaseFinished(boolean iResult) {}
}
