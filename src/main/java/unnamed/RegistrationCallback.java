/*
 * Service callback for the registration-info list activity, which CanvasServiceConnection
 * registers with the remote service. Only onRequestCanvasRegInfo does real work: it wraps the
 * received list in a code 1 message for the activity's updateListViewHandler, which builds the
 * expandable list. The other callbacks either log their entry and exit or do nothing.
 */
package unnamed;

import android.os.Message;
import android.util.Log;

import kr.co.jaldaro.registration.ADCCanvasRegInfoExpListActivity;

public final class RegistrationCallback extends AppUpdateCallbackStub {

    private ADCCanvasRegInfoExpListActivity activity;

    public RegistrationCallback(ADCCanvasRegInfoExpListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onAddExistingRegFinished(boolean success) {
        Log.d("[ ADCCanvasRegInfoExpListActivity ]", "onAddExistingRegFinished()... START ");
        Log.d("[ ADCCanvasRegInfoExpListActivity ]", "onAddExistingRegFinished()... END ");
    }

    @Override
    public final void onAppUpdateProcessChanged(int step, int type, String msg) {
    }

    @Override
    public final void onCCOnlineUnsupported() {
    }

    @Override
    public final void onCanvasSettingsUnsupported() {
    }

    @Override
    public final void onDeleteExistingReg(boolean success) {
        Log.d("[ ADCCanvasRegInfoExpListActivity ]", "onDeleteExistingReg()... START ");
        Log.d("[ ADCCanvasRegInfoExpListActivity ]", "onDeleteExistingReg()... END ");
    }

    @Override
    public final void onDeviceRegReleaseFinished(boolean success) {
        Log.d("[ ADCCanvasRegInfoExpListActivity ]", "onDeviceRegReleaseFinished()... START ");
        Log.d("[ ADCCanvasRegInfoExpListActivity ]", "onDeviceRegReleaseFinished()... END ");
    }

    @Override
    public final void onError(int error) {
    }

    @Override
    public final void onRegistrationFinished(int success) {
        Log.d("[ ADCCanvasRegInfoExpListActivity ]", "onRegistrationFinished()... START ");
        Log.d("[ ADCCanvasRegInfoExpListActivity ]", "onRegistrationFinished()... END ");
    }

    @Override
    public final void onRequestCanvasRegInfo(RegInfoItemList info) {
        Log.d("[ ADCCanvasRegInfoExpListActivity ]", "onRequestCanvasRegInfo()... START ");
        Log.d("[ ADCCanvasRegInfoExpListActivity ]",
              "onRequestCanvasRegInfo()... m_UpdateListViewHandler - UPDATE_LISTVIEW_FOR_SEARCHING_DEVICES : ADCRegInfoItemList 객체전송");
        // Message.obtain with a target, what and obj takes a message from the global pool. The
        // handler reads obj back as the RegInfoItemList, and the same message is also kept in
        // activity.pendingMessage. Sending it through the handler moves the list building onto the
        // handler's thread instead of the caller's.
        activity.pendingMessage = Message
                .obtain(activity.updateListViewHandler, 1,
                        info);
        // A null info is passed on unchanged, and the handler reacts to a null payload by
        // finishing the activity.
        activity.updateListViewHandler.sendMessage(activity.pendingMessage);
        Log.d("[ ADCCanvasRegInfoExpListActivity ]", "onRequestCanvasRegInfo()... END ");
    }

    @Override
    public final void OnGetMessage(String message) {
        Log.d("[ ADCCanvasRegInfoExpListActivity ]", "OnGetMessage()... START ");
        Log.d("[ ADCCanvasRegInfoExpListActivity ]", "OnGetMessage()... END ");
    }

    @Override
    public final void OnSearchingDeviceFinished(StringInfoListParcelable arg0) {
        Log.d("[ ADCCanvasRegInfoExpListActivity ]", "OnSearchingDeviceFinished()... START ");
        Log.d("[ ADCCanvasRegInfoExpListActivity ]", "OnSearchingDeviceFinished()... END ");
    }
}
