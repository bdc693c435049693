/*
 * Receives callbacks from the service through the stub base class and passes only plain messages
 * on to the activity. OnGetMessage wraps the string in a Message with what 0 for the activity's
 * handler and sends it 3 s later. Every other callback does nothing or only logs.
 */
package unnamed;

import android.os.Message;
import android.util.Log;

import kr.co.jaldaro.service.UpdateProgressBarActivity;

public final class ServiceCallbackAdapter extends AppUpdateCallbackStub {
	private UpdateProgressBarActivity activity;

	public ServiceCallbackAdapter(UpdateProgressBarActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void OnGetMessage(String strMessage) {
		Log.d("[ ADCGlowBoardClient - UpdateProgressBarActivity ]", "OnGetMessage()... START - Param strMessage : " + strMessage);
		// The Message is also kept on the activity's message field. Posting it through a Handler
		// moves the work from the binder thread that delivers the callback to the handler's looper
		// thread.
		this.activity.message = Message.obtain(activity.handler, 0, strMessage);
		// 500 * 6 is a 3000 ms delay before the handler receives the string.
		activity.handler.sendMessageDelayed(activity.message, 500*6);
		Log.d("[ ADCGlowBoardClient - UpdateProgressBarActivity ]", "OnGetMessage()... END");
	}

	@Override
	public final void OnSearchingDeviceFinished(StringInfoListParcelable stringInfoList) {
	}

	@Override
	public final void onAddExistingRegFinished(boolean success) {
		Log.d("[ ADCGlowBoardClient - UpdateProgressBarActivity ]", "onAddExistingRegFinished()... START");
		Log.d("[ ADCGlowBoardClient - UpdateProgressBarActivity ]", "onAddExistingRegFinished()... END");
	}

	@Override
	public final void onAppUpdateProcessChanged(int step, int progress, String message) {
	}

	@Override
	public final void onCCOnlineUnsupported() {
	}

	@Override
	public final void onCanvasSettingsUnsupported() {
	}

	@Override
	public final void onDeleteExistingReg(boolean success) {
		Log.d("[ ADCGlowBoardClient - UpdateProgressBarActivity ]", "onDeleteExistingReg()... START");
		Log.d("[ ADCGlowBoardClient - UpdateProgressBarActivity ]", "onDeleteExistingReg()... END");
	}

	@Override
	public final void onDeviceRegReleaseFinished(boolean success) {
	}

	@Override
	public final void onError(int errorCode) {
	}

	@Override
	public final void onRegistrationFinished(int result) {
	}

	@Override
	public final void onRequestCanvasRegInfo(RegInfoItemList regInfoItemList) {
	}
}
