/*
 * Handles both buttons of the Wi-Fi confirmation dialog with one listener. Any click dismisses and
 * clears the shared DialogHelper dialog. Only the negative button then returns the chosen SSID,
 * the password and the device name as extras under "SSID", "PASSWORD" and "DEVICE_NAME", sets
 * RESULT_OK and finishes the activity.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Spinner;
import android.widget.TextView;

import kr.co.jaldaro.cconlinelibrary.CCOnlineWiFiInfoActivity;
import kr.co.jaldaro.cconlinelibrary.R;

final class WiFiConfirmDialogListener implements OnClickListener {

	private WiFiInfoClickListener owner;

	WiFiConfirmDialogListener(WiFiInfoClickListener owner) {
		this.owner = owner;
	}

	public final void onClick(DialogInterface arg0, int arg1) {

		if (DialogHelper.dialog != null) {
			DialogHelper.dialog.dismiss();
			DialogHelper.dialog = null;
		}

		if (arg1 == DialogInterface.BUTTON_NEGATIVE) {

			// 1. Get SSID details from user
			Spinner spinner = (Spinner) owner.activity.findViewById(R.id.ssidSpinner);
			TextView passwordTextField = (TextView) owner.activity.findViewById(R.id.passwordTextField);

			Bundle bundle = new Bundle();
			// Appending "" turns each value into a String, and a null value becomes the text
			// "null".
			bundle.putString("SSID", spinner.getSelectedItem() + "");
			bundle.putString("PASSWORD", passwordTextField.getText() + "");
			bundle.putString("DEVICE_NAME", CCOnlineWiFiInfoActivity.getDeviceName(owner.activity) + "");

			// 2. Finish activity
			Intent intent = new Intent();
			intent.putExtras(bundle);
			owner.activity.setResult(Activity.RESULT_OK, intent);
			owner.activity.finish();
		}
	}
}
