/*
 * Starts a device search over Wi-Fi. run() calls AppUtils.saveRegDevices, unregisters the
 * content-transfer Wi-Fi receiver if the service flag says it is registered, and switches Wi-Fi on
 * with a three-second wait when it is off. It then creates a ScanResultReceiver tied to this
 * runnable and passes it to a WifiScanStartRunnable on a new daemon thread.
 */
package unnamed;

import android.util.Log;

import kr.co.jaldaro.service.ADCMaintainRunningAppService;

final class StartSearchingDeviceRunnable implements Runnable
{
	final ConnectionBinder service;
	
	StartSearchingDeviceRunnable(ConnectionBinder connectionBinder)
	{
		this.service = connectionBinder;
	}
	
	@Override
	public final void run()
	{
		final String TAG = "[ ADCMaintainRunningAppService ]";
		Log.d(TAG, "IGlowBoardConMgr.Stub - startSearchingDevice() - START");
		
		AppUtils.saveRegDevices();
		
		if (true == ADCMaintainRunningAppService.isReceiverRegistered(service.service))	// 컨텐츠 전송용 wifi 리시버가 등록되어 있는 경우
		{
			Log.d(TAG, "IGlowBoardConMgr.Stub - startSearchingDevice() - 컨텐츠 전송용 wifi_broadcast receiver 종료");
		    service.service.unregisterReceiver(ADCMaintainRunningAppService.getWifiReceiver(service.service));
		    // Clearing the flag keeps it in step with the receiver, so a later check does not try
		    // to unregister it again.
		    ADCMaintainRunningAppService.setReceiverRegistered(service.service, false);
		}
		
		if (false == service.service.wifiManager.isWifiEnabled())
		{
			Log.d(TAG, "IGlowBoardConMgr.Stub - startSearchingDevice() - WIFI STATUS : OFF -> ON");
			service.service.wifiManager.setWifiEnabled(true);
			// WIFI 를 켠 뒤 3 초 동안 현재 쓰레드를 수면시키고, 다시 깨어났을때 디바이스 서치를 실행하자.
			try
			{
				// The pause gives Wi-Fi time to come up before the scan; an interrupt is
				// swallowed, so the search then simply starts early.
				Thread.sleep(3000);
			}
			catch (Exception e)
			{
			}
		}
		
		// 스캔 결과를 받아 장치들을 찾기 위한 리시버
		ScanResultReceiver efficientSearchRecv = new ScanResultReceiver(this);
		
		Log.d(TAG, "IGlowBoardConMgr.Stub - startSearchingDevice() - device_search_runnable 객체생성");
		Thread device_unreg_runnable = new Thread(new WifiScanStartRunnable(this, efficientSearchRecv));
		device_unreg_runnable.setDaemon(true);
		Log.d(TAG, "IGlowBoardConMgr.Stub - startSearchingDevice() - device_unreg_runnable THREAD before START");
		device_unreg_runnable.start();
		Log.d(TAG, "IGlowBoardConMgr.Stub - startSearchingDevice() - device_unreg_runnable THREAD after START");
		
		Log.d(TAG, "IGlowBoardConMgr.Stub - startSearchingDevice() - END");
	}

}
