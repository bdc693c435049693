/*
 * Checks the name and then the password, stopping at the first failure with focus on that field
 * and a short toast. Only when every check passes are both values copied into the activity and
 * startDeviceValidation called, so the activity never holds a pair that failed a check.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import kr.co.jaldaro.registration.RegInputNameAndPasswordActivity;

/**
 * Next on the name and password screen: a canvas needs a name that no other registered canvas
 * holds and a password of at least 8 characters; then the validation screen opens.
 */
public final class NextButtonListener implements View.OnClickListener {

    private RegInputNameAndPasswordActivity activity;

    public NextButtonListener(RegInputNameAndPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        String name = RegInputNameAndPasswordActivity.getNameInput(activity).getText().toString();
        String password = RegInputNameAndPasswordActivity.getPasswordInput(activity).getText().toString();

        // An empty name fails; a name of only spaces passes, because the text is not trimmed.
        if (name.length() <= 0) {
            RegInputNameAndPasswordActivity.getNameInput(activity).requestFocus();
            DialogHelper.showToast(activity, activity.getString(R.string.clevercanvas_client_please_enter_canvas_name), Toast.LENGTH_SHORT);
            return;
        }
        if (password.length() < 8) {
            // A too-short password is cleared so the user types it again; for example, seven
            // characters fail and eight pass.
            RegInputNameAndPasswordActivity.getPasswordInput(activity).setText("");
            RegInputNameAndPasswordActivity.getPasswordInput(activity).requestFocus();
            DialogHelper.showToast(activity, activity.getString(R.string.clevercanvas_client_please_enter_canvas_password_8digits), Toast.LENGTH_SHORT);
            return;
        }
        // The service finds a registration by its name, so another canvas's name is refused.
        String ssid = RegInputNameAndPasswordActivity.getSelectedSsid(activity).toString();
        for (RegisteredDevice device : RegInputNameAndPasswordActivity.getDeviceRegInfoList(activity)) {
            // Names are compared ignoring case, and a device with the selected SSID is exempt, so
            // the chosen canvas may keep its own name. For example, "Desk" is refused if a
            // different SSID is registered as "desk".
            if (device.getName2().equalsIgnoreCase(name) && !device.getSSID2().equals(ssid)) {
                RegInputNameAndPasswordActivity.getNameInput(activity).requestFocus();
                DialogHelper.showToast(activity, activity.getString(R.string.clevercanvas_client_please_enter_new_name), Toast.LENGTH_SHORT);
                return;
            }
        }

        RegInputNameAndPasswordActivity.setDeviceName(activity, name);
        RegInputNameAndPasswordActivity.setPassword(activity, password);
        RegInputNameAndPasswordActivity.startDeviceValidation(activity);
    }
}
