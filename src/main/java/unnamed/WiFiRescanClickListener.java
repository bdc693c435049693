/*
 * Clears the SSID error and saves the current spinner choice as the selected SSID, so
 * WiFiScanResultReceiver can reselect it in the new list. It then shows the refresh progress and
 * starts a Wi-Fi scan.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import kr.co.jaldaro.cconlinelibrary.CCOnlineWiFiInfoActivity;
import kr.co.jaldaro.cconlinelibrary.R;

public final class WiFiRescanClickListener implements OnClickListener {

	private CCOnlineWiFiInfoActivity activity;

	public WiFiRescanClickListener(CCOnlineWiFiInfoActivity activity) {

		this.activity = activity;
	}

	public final void onClick(View v) {
		// 1. Remove WiFi name error text
		TextView errorText = (TextView) activity.findViewById(R.id.ssid_error_text);
		errorText.setText(null);

		// 2. Set the selected WiFi SSID
		CCOnlineWiFiInfoActivity.setSelectedSsid(activity, CCOnlineWiFiInfoActivity.getSsidSpinner(activity).getSelectedItem().toString());

		// 3. Start the scanner
		CCOnlineWiFiInfoActivity.getRefreshProgress(activity).show();
		// The receiver hides this progress again once it handles non-null results.
		CCOnlineWiFiInfoActivity.getWifiManager(activity).startScan();

	}
}
