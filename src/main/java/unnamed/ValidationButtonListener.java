/*
 * Checks the password typed on the device validation screen before registration starts. Input is
 * rejected in three stages: empty, shorter than 8 characters, or not equal to the device's stored
 * password. Each rejection clears the field, keeps it focusable and shows its own toast. Only an
 * exact match calls runStartRegistration.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import kr.co.jaldaro.registration.RegDeviceValidationActivity;

public final class ValidationButtonListener implements View.OnClickListener {

    private RegDeviceValidationActivity activity;

    public ValidationButtonListener(RegDeviceValidationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Log.d("[ RegDeviceValidationActivity ]", "onClick()... btn_validation START");
        // The text is read fresh on each click. Only its length is logged, never its content.
        String strPassword = RegDeviceValidationActivity.getInputEditText(activity).getText().toString();
        Log.d("[ RegDeviceValidationActivity ]", "onClick()... btn_validation - strPassword length : " + strPassword.length());

        // 패스워드를 입력하지 않았을때는 패스워드수자길이검사를 진행하지 않는다.
        if (strPassword.length() <= 0) {
            RegDeviceValidationActivity.getInputEditText(activity).setText("");
            RegDeviceValidationActivity.getInputEditText(activity).setFocusable(true);
            RegDeviceValidationActivity.getInputEditText(activity).setFocusableInTouchMode(true);
            DialogHelper.showToast(activity, activity.getString(R.string.msg_input_canvas_password_is_empty),
                    Toast.LENGTH_SHORT);
            Log.d("[ RegDeviceValidationActivity ]", "onClick()... btn_validation - strPassword : 입력안했다.");
            return;
        }

        // Eight characters is the minimum. A 7-character entry is rejected here, while an
        // 8-character one goes on to the comparison.
        if (strPassword.length() < 8) {
            RegDeviceValidationActivity.getInputEditText(activity).setText("");
            RegDeviceValidationActivity.getInputEditText(activity).setFocusable(true);
            RegDeviceValidationActivity.getInputEditText(activity).setFocusableInTouchMode(true);
            DialogHelper.showToast(activity, activity.getString(R.string.msg_device_password8),
                    Toast.LENGTH_SHORT);
            Log.d("[ RegDeviceValidationActivity ]", "onClick()... btn_validation - strPassword : 8자리 입력안했다.");
            return;
        }

        // 패스워드가 옳게 입력되지 않았을때
        if (!RegDeviceValidationActivity.getDeviceInfo(activity).getPassword2().equals(strPassword)) {
            RegDeviceValidationActivity.getInputEditText(activity).setText("");
            RegDeviceValidationActivity.getInputEditText(activity).setFocusable(true);
            RegDeviceValidationActivity.getInputEditText(activity).setFocusableInTouchMode(true);
            DialogHelper.showToast(activity,
                    activity.getString(R.string.msg_device_password_is_wrong),
                    Toast.LENGTH_SHORT);
            Log.d("[ RegDeviceValidationActivity ]", "onClick()... btn_validation - strPassword : 잘못 입력했다.");
        } else {
            // 잘 입력했을때 등록을 진행한다.
            RegDeviceValidationActivity.runStartRegistration(activity);
            Log.d("[ RegDeviceValidationActivity ]", "onClick()... btn_validation END");
        }
    }
}
