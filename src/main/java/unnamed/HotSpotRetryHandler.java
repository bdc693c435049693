/*
 * Counts one retry per handled message using the service's shared retryCounter. Once that counter
 * reaches 60, it drops the current access point connection, clears the cached scan results, starts
 * a fresh Wi-Fi scan and resets the counter. Otherwise it posts message 0 to the service's
 * wifiHandler after one second.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import kr.co.jaldaro.service.ADCMaintainRunningAppService;

public final class HotSpotRetryHandler extends Handler {

    private ADCMaintainRunningAppService service;

    public HotSpotRetryHandler(ADCMaintainRunningAppService service) {
        this.service = service;
    }
    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        Log.d("[ ADCMaintainRunningAppService ]", "m_HotSpotConnectionRetryHandler()... START ");

        // The post-increment compares the old value: at 59 the test fails and the counter becomes
        // 60, so the reset branch runs on the next message.
        if ( 60 <= service.retryCounter++ ) {
        Log.d("[ ADCMaintainRunningAppService ]", "m_HotSpotConnectionRetryHandler - 60초 지났다. 기존 연결 끊어버림..");
        service.disconnectPreviousAp();
        if(ADCMaintainRunningAppService.getScanResults(service) != null) {
            ADCMaintainRunningAppService.getScanResults(service).clear();
            Log.d("[ ADCMaintainRunningAppService ]", "m_HotSpotConnectionRetryHandler - mScanResult.. 비워버림");
        }
        Log.d("[ ADCMaintainRunningAppService ]", "m_HotSpotConnectionRetryHandler - startScan() 시작!!");
        service.wifiManager.startScan();
        service.retryCounter = 0;
        Log.d("[ ADCMaintainRunningAppService ]", "m_HotSpotConnectionRetryHandler - m_nHotSpotConnectionRetryCnt 초기화 : "+service.retryCounter);
        Log.d("[ ADCMaintainRunningAppService ]", "m_HotSpotConnectionRetryHandler()... END");
        return;
    }
        Log.d("[ ADCMaintainRunningAppService ]", "m_HotSpotConnectionRetryHandler()... NEXT TIME ");
        // 1000 ms 이후 재 시도
        service.wifiHandler.sendEmptyMessageDelayed(0, 1000L);

    }
}
