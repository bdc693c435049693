/*
 * Receives registration results for the device validation screen. After a new registration, or
 * after an existing one is added, it saves the registered-device list. It then posts an outcome
 * code to the activity's handler with a 2000 ms delay. The codes match the cases
 * CloseWaitDialogHandler handles. The other callbacks only log or do nothing.
 */
package unnamed;

import android.util.Log;

import kr.co.jaldaro.registration.RegDeviceValidationActivity;

public final class RegDeviceCallback extends AppUpdateCallbackStub {

    private RegDeviceValidationActivity activity;

    public RegDeviceCallback(RegDeviceValidationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRequestCanvasRegInfo(RegInfoItemList lstRegItemInfo) {
    }

    @Override
    public final void onCCOnlineUnsupported() {
    }

    @Override
    public final void onCanvasSettingsUnsupported() {
    }

    @Override
    public final void onRegistrationFinished(int regResult) {
        // Only a result of exactly 0 counts as success. Any other code, such as -1 or 3, is
        // treated as failure.
        boolean bIsSuccess = false;

        if (regResult == 0) {
            bIsSuccess = true;
        } else {
            bIsSuccess = false;
        }

        Log.d("[ RegDeviceValidationActivity ]",
                "onRegistrationFinished()... START - bIsSuccess : " + bIsSuccess);

        // 등록과정판단창을 중단시킨다.
        StyledSpan.dismiss();

        // 등록, 해제  canvas리스트의 파일화를 진행한다.
        AppUtils.saveRegDevices();

        // 등록결과에 따르는 메세지 표시후, 중단시킨다.
        if (true == bIsSuccess) {
            Log.d("[ RegDeviceValidationActivity ]",
                    "onRegistrationFinished()... reg success - WaitingProgressDialog : 등록성공 메세지 표시");
            // Code 0 for success or 1 for failure reaches the handler after 2000 ms. The device
            // list has been saved before either message is sent.
            this.activity.handler.sendEmptyMessageDelayed(0, 2000);
        } else {
            Log.d("[ RegDeviceValidationActivity ]",
                    "onRegistrationFinished()... reg fail - WaitingProgressDialog : 등록실패 메세지 표시");
            this.activity.handler.sendEmptyMessageDelayed(1, 2000);
        }

        Log.d("[ RegDeviceValidationActivity ]", "onRegistrationFinished()... END");
    }

    /**
     * Only logs the outcome. Nothing is saved and nothing is posted to the handler.
     */
    @Override
    public final void onDeviceRegReleaseFinished(boolean bIsSuccess) {
        Log.d("[ RegDeviceValidationActivity ]", "onDeviceRegReleaseFinished()... START - bIsSuccess : "
                + bIsSuccess);
        Log.d("[ RegDeviceValidationActivity ]", "onDeviceRegReleaseFinished()... END");
    }

    @Override
    public final void onAddExistingRegFinished(boolean bIsSuccess) {
        // Unlike onRegistrationFinished, this path does not dismiss the StyledSpan display before
        // saving.
        Log.d("[ RegDeviceValidationActivity ]", "onAddExistingRegFinished()... START");

        // 등록, 해제  canvas리스트의 파일화를 진행한다.
        AppUtils.saveRegDevices();

        // 추가등록결과에 따르는 메세지 표시후, 중단시킨다.
        if (true == bIsSuccess) {
            Log.d("[ RegDeviceValidationActivity ]",
                    "onAddExistingRegFinished()... add_existing_reg_success - WaitingProgressDialog : 기존등록추가 성공 메세지 표시");
            // Codes 2 and 3 keep add-existing outcomes separate from the 0 and 1 used for new
            // registrations.
            this.activity.handler.sendEmptyMessageDelayed(2, 2000);
        } else {
            Log.d("[ RegDeviceValidationActivity ]",
                    "onAddExistingRegFinished()... add_existing_reg_fail - WaitingProgressDialog : 기존등록추가 실패 메세지 표시");
            this.activity.handler.sendEmptyMessageDelayed(3, 2000);
        }

        Log.d("[ RegDeviceValidationActivity ]", "onAddExistingRegFinished()... END");
    }

    @Override
    public final void onDeleteExistingReg(boolean bIsSuccess) {
        Log.d("[ RegDeviceValidationActivity ]", "onDeleteExistingReg()... START");
        Log.d("[ RegDeviceValidationActivity ]", "onDeleteExistingReg()... END");
    }

    @Override
    public final void OnSearchingDeviceFinished(StringInfoListParcelable strPeri_list) {
    }

    @Override
    public final void OnGetMessage(String strMessage) {
        Log.d("[ RegDeviceValidationActivity ]", "OnGetMessage()... START - Param strMessage : " + strMessage);
        Log.d("[ RegDeviceValidationActivity ]", "OnGetMessage()... END");
    }

    /**
     * Errors reported here are ignored, so a failure signalled only through onError posts no
     * handler message.
     */
    @Override
    public final void onError(int errorCode) {
    }

    @Override
    public final void onAppUpdateProcessChanged(int stateCode, int errorCode, String strDescription) {
    }
}
