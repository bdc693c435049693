/*
 * Starts all communication through the connection binder, sets the service's priority base to 2,
 * and starts a Wi-Fi scan. It then blocks on the service lock until the priority base is 1, which
 * marks a connection. Afterwards it either sends message 7 to the timer handler or posts an
 * AppUpdateNotifyRunnable to the main handler, depending on AppUtils2.rowFlag.
 */
package unnamed;

import android.os.Message;
import android.util.Log;

import kr.co.jaldaro.service.ADCMaintainRunningAppService;

/**
 * @brief 기기 등록 Runnable.
 */
final class DeviceRegistrationRunnable implements Runnable {
    private ConnectionBinder connectionBinder;

    /**
     * @brief 기기 등록 Runnable 생성자
     */
    DeviceRegistrationRunnable(ConnectionBinder connectionBinder) {
        this.connectionBinder = connectionBinder;
    }

    @Override
    public final void run() {
        try {
            // Exceptions here are ignored, so the scan and the wait still take place.
            connectionBinder.startAllCommNow();
        } catch (Exception ignored) {
        }

        ADCMaintainRunningAppService.setPriorityBase(2);
        connectionBinder.service.wifiManager.startScan();

        synchronized (connectionBinder.service.lock) {
            // 1 == 연결됨; 그 외에는 소켓 연결까지 대기
            if (1 != ADCMaintainRunningAppService.getPriorityBase()) {
                Log.d("[ startDeviceRegistration() - device_reg_runnable ]", "IGlowBoardConMgr.Stub - startDeviceRegistration() - 현재 HOTSPOT 연결상태 : DISCONNECTED - 소켓 연결 대기중...");
                try {
                    // wait releases the lock until another thread calls notify on the same lock
                    // object.
                    connectionBinder.service.lock.wait();
                } catch (Exception e) {
                    // do nothing
                }
            }
        }

        if (AppUtils2.rowFlag) {
            connectionBinder.service.progressMessage = Message.obtain(connectionBinder.service.timerHandler, 7);
            connectionBinder.service.timerHandler.sendEmptyMessage(7);
        } else {
            connectionBinder.service.mainHandler.post(new AppUpdateNotifyRunnable(this));
        }
    }
}
