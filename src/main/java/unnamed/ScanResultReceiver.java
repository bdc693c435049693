/*
 * Handles the Wi-Fi scan-results broadcast that a device search waits for. onReceive() unregisters
 * itself, reads the scan results from the service's wifiManager, and keeps the SSIDs that match
 * the device prefixes and pass ConnectionBinder.isNewScanResult, collecting them as
 * StringInfoParcelable items. The list is then handed to a RegDeviceFeedbackRunnable on its own
 * daemon thread.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.util.Log;

import java.util.List;

final class ScanResultReceiver extends BroadcastReceiver
{
	/**
	 * Search runnable that created this receiver; its service field leads to the ConnectionBinder
	 * and from there to the Android service that holds the receiver registration and wifiManager.
	 */
	final StartSearchingDeviceRunnable owner;

	ScanResultReceiver(final StartSearchingDeviceRunnable owner) {
		this.owner = owner;
	}

	@Override
	public final void onReceive(Context context, Intent intent)
    {
		final String TAG = "[ ADCMaintainRunningAppService ]";
		Log.d(TAG, "IGlowBoardConMgr.Stub - startSearchingDevice() - searchrecv - onReceive() - START");
		
		// 특정 디바이스 검색을 위해서 등록하였던 리시버는, 등록된 곳으로부터 빠져나와야 한다.
		owner.service.service.unregisterReceiver(this);
    	// 등록되지 않은 디바이스 정보들을 담을 변수
        StringInfoListParcelable stringInfoList = new StringInfoListParcelable();
        
        // 검색 결과를 보고 건네줄 값
        List<ScanResult> results = null;
        Log.w("CHOUL","step1");
        if(owner.service.service.wifiManager == null) {
        	Log.w("CHOUL","wifimanager is null ");
        }

		// The receiver was unregistered above, so later scan-result broadcasts do not run this
		// again; this reads whatever results the manager holds at that moment.
		results = owner.service.service.wifiManager.getScanResults();
		Log.w("CHOUL","step2");
        
        Log.w("CHOUL","step3" + results);

        for (ScanResult result : results)
        {
            // An SSID matches when it contains version5SsidPrefix or ssidPrefix + "no", and it is only
            // kept if isUnregisteredDevice accepts it against the SSIDs already collected.
            if (	(true == result.SSID.contains(owner.service.service.version5SsidPrefix) || true == result.SSID.contains(owner.service.service.ssidPrefix + "no")) 
            		&& true == ConnectionBinder.isNewScanResult(owner.service, stringInfoList.stringInfoList, results, result))
            {
            	Log.d(TAG, "IGlowBoardConMgr.Stub - startSearchingDevice() - searchrecv - onReceive() - collect result.SSID : " + result.SSID);
            	// Only the SSID string is kept, and the list grows as the loop runs, so later
            	// isNewScanResult calls see the matches collected before them.
            	StringInfoParcelable stringInfo = new StringInfoParcelable(result.SSID);
            	stringInfoList.stringInfoList.add(stringInfo);
            }
		}

    	Log.d(TAG, "IGlowBoardConMgr.Stub - startSearchingDevice() - unregisterReceiver : searchrecv");
    	/*
    	 * 스캔완료 후 알려줘야 하는 부분.
    	 */
    	Log.d(TAG, "IGlowBoardConMgr.Stub - startSearchingDevice() - feedback2UI_runnable 객체생성");
    	// Reporting runs on a separate daemon thread so onReceive returns without waiting for it;
    	// the thread gets this receiver and the collected list.
    	Thread feedback2UI_runnable = new Thread(new RegDeviceFeedbackRunnable(this, stringInfoList));
    	feedback2UI_runnable.setDaemon(true);
    	Log.d(TAG, "IGlowBoardConMgr.Stub - startSearchingDevice() - feedback2UI_runnable THREAD before START");
    	feedback2UI_runnable.start();
    	Log.d(TAG, "IGlowBoardConMgr.Stub - startSearchingDevice() - feedback2UI_runnable THREAD after START");
    	Log.d(TAG, "IGlowBoardConMgr.Stub - startSearchingDevice() - searchrecv - onReceive() - END");
    }
}
