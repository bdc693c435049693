/*
 * Starts a Wi-Fi device search on the service. It registers the given receiver for scan-result
 * broadcasts, empties the cached scan list, and then asks the WifiManager to scan.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.util.Log;

import kr.co.jaldaro.service.ADCMaintainRunningAppService;

final class WifiScanStartRunnable implements Runnable {

    private StartSearchingDeviceRunnable owner;
    private BroadcastReceiver scanReceiver;

    public WifiScanStartRunnable(StartSearchingDeviceRunnable searchRunnable, BroadcastReceiver receiver) {
        this.owner = searchRunnable;
        this.scanReceiver = receiver;
        Log.d("[ device_search_runnable ]", "생성자() - START");
        Log.d("[ device_search_runnable ]", "생성자() - END");
    }

    @Override
    public final void run() {
        Log.d("[ device_search_runnable ]", "run() - START");

        // Registering before startScan() means the receiver is already in place when the
        // scan-results broadcast arrives.
        owner.service.service.registerReceiver(this.scanReceiver, new IntentFilter("android.net.wifi.SCAN_RESULTS"));
        Log.d("[ device_search_runnable ]", "IGlowBoardConMgr.Stub - startSearchingDevice() - registerReceiver : searchrecv");

        // Cleared before the new scan so that results from earlier scans are not mixed into this
        // search; skipped when the service has no list yet.
        if(ADCMaintainRunningAppService.getScanResults(owner.service.service) != null)
          ADCMaintainRunningAppService.getScanResults(owner.service.service).clear();

        Log.d("[ device_search_runnable ]", "run() - mWifiManager.startScan() - START");
        owner.service.service.wifiManager.startScan();
        Log.d("[ device_search_runnable ]", "run() - mWifiManager.startScan() - END");

        Log.d("[ device_search_runnable ]", "run() - END");
    }
}
