/*
 * Handler that starts a Wi-Fi scan on the service's WifiManager when it receives message 0.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import kr.co.jaldaro.service.ADCMaintainRunningAppService;

/**
 * The service's scan handler: message 0 asks the Wi-Fi for a new scan, whose results reach the
 * service's WifiStateReceiver. A connected hotspot removes the pending message 0.
 */
public final class ScanHandler extends Handler {

	/**
	 * Service whose wifiManager field the scan runs on.
	 */
	private ADCMaintainRunningAppService service;

	public ScanHandler(ADCMaintainRunningAppService service) {
		super();
		this.service = service;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Any other message code is ignored.
		if (msg.what == 0) {
			Log.d("[ ADCMaintainRunningAppService ]", "m_ScanHandler - startScan()");
			// Each message 0 starts one scan; repeated scans need message 0 to be posted again.
			service.wifiManager.startScan();
		}
	}
}
