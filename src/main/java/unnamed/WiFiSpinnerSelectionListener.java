/*
 * Maps a spinner position to the stored, filtered scan results by subtracting one for the hint
 * row. It then enables or disables the password field according to that network's security type.
 * The hint row, an out-of-range position or missing results change nothing, and clearing the
 * selection resets the skip flag to false.
 */
package unnamed;

import android.net.wifi.ScanResult;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.TextView;

import kr.co.jaldaro.cconlinelibrary.CCOnlineWiFiInfoActivity;
import kr.co.jaldaro.cconlinelibrary.R;

public final class WiFiSpinnerSelectionListener implements OnItemSelectedListener {

	private CCOnlineWiFiInfoActivity activity;

	public WiFiSpinnerSelectionListener(CCOnlineWiFiInfoActivity activity) {
		this.activity = activity;

	}

	public final void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Correct for hint - this is why we have the NothingSelectedSpinnerAdapter
		int actualIndex = arg2 - 1;

		// We have scan results and valid selection
		if (CCOnlineWiFiInfoActivity.getScanResults(activity) != null) {
			// Position 1 gives index 0, the first kept network, because the receiver stores the
			// results in row order.
			if (actualIndex >= 0 && actualIndex < CCOnlineWiFiInfoActivity.getScanResults(activity).size()) {
				ScanResult result = CCOnlineWiFiInfoActivity.getScanResults(activity).get(actualIndex);

				String cap = CCOnlineWiFiInfoActivity.getSecurityType(activity, result);
				TextView pwdTextField = (TextView) activity.findViewById(R.id.passwordTextField);
				TextView errorText = (TextView) activity.findViewById(R.id.ssid_error_text);
				errorText.setText(null);

				System.out.println("check capability>>>>>>>>>>>>>" + cap + ":SSID:" + result.SSID);
				// Only an exact, case-sensitive "Open" disables the password field and skips its
				// check.
				if (cap.equals("Open")) {
					CCOnlineWiFiInfoActivity.setSkipPasswordCheck(activity, true);
					pwdTextField.setEnabled(false);
				} else {
					pwdTextField.setEnabled(true);
					CCOnlineWiFiInfoActivity.setSkipPasswordCheck(activity, false);
				}
			}
		}
	}

	public final void onNothingSelected(AdapterView<?> arg0) {
		CCOnlineWiFiInfoActivity.setSkipPasswordCheck(activity, false);
	}
}
