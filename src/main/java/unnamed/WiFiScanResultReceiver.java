/*
 * On a scan broadcast, reads the Wi-Fi manager's results and keeps only networks that are not on a
 * 5 GHz channel. It builds two parallel lists, the SSIDs for display and the matching ScanResults,
 * and the ScanResults replace the activity's stored results. It then rebuilds the spinner with a
 * hint row in front, reselects the previously saved SSID and hides the progress. When the manager
 * returns null, only that null is stored, and the spinner, error text and progress are left as
 * they were.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import kr.co.jaldaro.cconlinelibrary.CCOnlineWiFiInfoActivity;
import kr.co.jaldaro.cconlinelibrary.R;

public final class WiFiScanResultReceiver extends BroadcastReceiver {

	private CCOnlineWiFiInfoActivity activity;

	public WiFiScanResultReceiver(CCOnlineWiFiInfoActivity activity) {
		super();
		this.activity = activity;
	}

	public final void onReceive(Context arg0, Intent arg1) {

		// 1. Get scan result list and create ssid list
		CCOnlineWiFiInfoActivity.setScanResults(activity, CCOnlineWiFiInfoActivity.getWifiManager(activity).getScanResults());

		// 2. Set the results in the list
		List<String> ssidList = new ArrayList<String>();
		List<ScanResult> listed = new ArrayList<ScanResult>();
		// -1 means no kept network matched the saved SSID.
		int selectionIndex = -1;

		System.out.println("received results>>>>>>>>>>>>>" + CCOnlineWiFiInfoActivity.getScanResults(activity));

		if (CCOnlineWiFiInfoActivity.getScanResults(activity) != null) {

			for (ScanResult result : CCOnlineWiFiInfoActivity.getScanResults(activity)) {

				// Skip 5 GHz channels
				if (!CCOnlineWiFiInfoActivity.is5GhzChannel(result.frequency)) {

					ssidList.add(result.SSID);
					listed.add(result);
					System.out.println("in for>>>>>>>" + CCOnlineWiFiInfoActivity.getSelectedSsid(activity) + ":SS:" + result.SSID);
					// 3. Create selection
					if (CCOnlineWiFiInfoActivity.getSelectedSsid(activity) != null && result.SSID.equalsIgnoreCase(CCOnlineWiFiInfoActivity.getSelectedSsid(activity))) {
						// The list size after adding is the row index plus one, which matches the
						// spinner position behind the hint row: the third kept network gives 3. If
						// several names match, the last one wins.
						selectionIndex = ssidList.size();
					}
				}
			}

			// The selection listener reads the network of a row by its index among these.
			CCOnlineWiFiInfoActivity.setScanResults(activity, listed);

			// Show error
			TextView errorText = (TextView) activity.findViewById(R.id.ssid_error_text);

			// An empty list still gets an adapter, which then shows only the hint row.
			if (ssidList.isEmpty()) {
				errorText.setText(activity.getString(R.string.wifi_info_wifi_ssid_unavailable));
			} else {
				errorText.setText(null);
			}

			// 4. Update spinner
			ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, ssidList);
			arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			CCOnlineWiFiInfoActivity.getSsidSpinner(activity).setAdapter(new NothingSelectedSpinnerAdapter(arrayAdapter, R.layout.spinner_row_nothing_selected, activity));

			if (selectionIndex != -1) {
				CCOnlineWiFiInfoActivity.getSsidSpinner(activity).setSelection(selectionIndex);
			}

			// 5. Stop progress indicator
			CCOnlineWiFiInfoActivity.getRefreshProgress(activity).hide();
		}
	}
}
