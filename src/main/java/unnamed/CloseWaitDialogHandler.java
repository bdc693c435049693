/*
 * Handles outcome codes 0 to 3 for the device validation screen, the same codes RegDeviceCallback
 * posts. Each case closes the waiting progress dialog and shows a toast. Codes 0 and 1 report a
 * new registration's success or failure, and codes 2 and 3 report the success or failure of adding
 * an existing registration. Success codes also set a result and finish the activity. Failure codes
 * leave the activity open, and unknown codes only log.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import kr.co.jaldaro.registration.RegDeviceValidationActivity;

public final class CloseWaitDialogHandler extends Handler {

    private RegDeviceValidationActivity activity;

    public CloseWaitDialogHandler(RegDeviceValidationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);

        Log.d("[ RegDeviceValidationActivity ]", "m_CloseWaitDlgHandler()... START");

        switch (msg.what) {
            case 0:
                // success
                Log.d("[ RegDeviceValidationActivity ]", "m_CloseWaitDlgHandler()... reg success - WaitingProgressDialog 중단");

                // 등록대기창을 중단시킨다.
                if (null == this.activity.progressDialog) {
                    // The progress dialog may still be null at this point, so one is created on
                    // demand to give doAction2 a target.
                    this.activity.progressDialog = new WaitingProgressDialog(this.activity);
                }
                this.activity.progressDialog.doAction2(2, null);

                DialogHelper.showToast(activity, activity.getString(R.string.msg_device_add_success), Toast.LENGTH_SHORT);

                Log.d("[ RegDeviceValidationActivity ]", "m_CloseWaitDlgHandler()... reg success - 이전 액티비티로 넘어간다.");
                // Result code 2 tells the calling activity that a new device was registered.
                // Finishing right after returns control to it.
                activity.setResult(2);

                Log.d("[ RegDeviceValidationActivity ]", "m_CloseWaitDlgHandler()... reg success - 현재 액티비티 종료시킨다.");
                activity.finish();
                break;

            case 1:
                // failure
                Log.d("[ RegDeviceValidationActivity ]", "m_CloseWaitDlgHandler()... reg fail - WaitingProgressDialog 중단");

                // 등록대기창을 중단시킨다.
                if (null == this.activity.progressDialog) {
                    // This uses the same on-demand creation as the success path, but the activity
                    // stays open after the failure toast.
                    this.activity.progressDialog = new WaitingProgressDialog(this.activity);
                }
                this.activity.progressDialog.doAction2(2, null);

                DialogHelper.showToast(this.activity, this.activity.getString(R.string.msg_device_add_fail),
                        Toast.LENGTH_SHORT);
                break;

            case 2:
                // add existing peripheral success
                Log.d("[ RegDeviceValidationActivity ]", "m_CloseWaitDlgHandler()... add_existing_reg_success  - WaitingProgressDialog 중단");

                // 등록대기창을 중단시킨다.
                if (null == this.activity.progressDialog) {
                    this.activity.progressDialog = new WaitingProgressDialog(this.activity);
                }
                this.activity.progressDialog.doAction2(2, null);

                DialogHelper.showToast(activity, this.activity.getString(R.string.connect_canvas_success),
                        Toast.LENGTH_SHORT);

                Log.d("[ RegDeviceValidationActivity ]", "m_CloseWaitDlgHandler()... add_existing_reg_success - 이전 액티비티로 넘어간다.");
                // Result code 3 lets the caller tell an added existing registration apart from a
                // new one, which uses code 2.
                activity.setResult(3);

                Log.d("[ RegDeviceValidationActivity ]", "m_CloseWaitDlgHandler()... add_existing_reg_success - 현재 액티비티 종료시킨다.");
                activity.finish();
                break;

            case 3:
                // add existing peripheral failure
                Log.d("[ RegDeviceValidationActivity ]", "m_CloseWaitDlgHandler()... add_existing_reg_fail - WaitingProgressDialog 중단");

                // 등록대기창을 중단시킨다.
                if (null == this.activity.progressDialog) {
                    this.activity.progressDialog = new WaitingProgressDialog(this.activity);
                }
                this.activity.progressDialog.doAction2(2, null);

                DialogHelper.showToast(this.activity, this.activity.getString(R.string.connect_canvas_fail),
                        Toast.LENGTH_SHORT);
                // As with code 1, the activity keeps running and no result is set.
                break;

            // Unrecognised codes skip the dialog and toast and go straight to the end log.
            default:
                break;
        }

        Log.d("[ RegDeviceValidationActivity ]", "m_CloseWaitDlgHandler()... END");
    }
}
