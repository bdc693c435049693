/*
 * When run, shows the refresh progress and starts a Wi-Fi scan. WiFiScanResultReceiver hides that
 * progress after it handles non-null results.
 */
package unnamed;

import kr.co.jaldaro.cconlinelibrary.CCOnlineWiFiInfoActivity;

public final class WiFiScanRunnable implements Runnable {

	private CCOnlineWiFiInfoActivity activity;

	public WiFiScanRunnable(CCOnlineWiFiInfoActivity activity) {

		this.activity = activity;
	}

	public final void run() {
		CCOnlineWiFiInfoActivity.getRefreshProgress(activity).show();
		CCOnlineWiFiInfoActivity.getWifiManager(activity).startScan();
	}

}
