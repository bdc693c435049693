/*
 * Tells every callback in the service's callback list that CC online is unsupported, by calling
 * onCCOnlineUnsupported on each. DeviceRegistrationRunnable posts it to the main handler when
 * AppUtils2.rowFlag is false.
 */
package unnamed;

import android.os.RemoteException;
import android.util.Log;

import kr.co.jaldaro.service.ADCMaintainRunningAppService;

/**
 * @brief 업데이트 알림 Runnable.
 */
final class AppUpdateNotifyRunnable implements Runnable {
    private DeviceRegistrationRunnable deviceRegistrationRunnable;

    /**
     * @brief 업데이트 알림 Runnable 생성자
     * @param deviceRegistrationRunnable 기기 등록 Runnable.
     */
    AppUpdateNotifyRunnable(DeviceRegistrationRunnable deviceRegistrationRunnable) {
        this.deviceRegistrationRunnable = deviceRegistrationRunnable;
    }

    @Override
    public final void run() {
        // The count from beginBroadcast bounds the indexes valid for getBroadcastItem, and
        // finishBroadcast must follow before another broadcast can begin.
        final int numberOfCallbackItems = ADCMaintainRunningAppService.getCallbackList().beginBroadcast();
        Log.d("[ appUpdateProcess ]", "app_update_process_handler()... callbackList.beginBroadcast() : " + numberOfCallbackItems);
        for (int i = 0; i < numberOfCallbackItems; i++) {
            try {
                ADCMaintainRunningAppService.getCallbackList().getBroadcastItem(i).onCCOnlineUnsupported();
                Log.d("[ appUpdateProcess ]", "app_update_process_handler()... onAppUpdateProcessChanged()");
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        ADCMaintainRunningAppService.getCallbackList().finishBroadcast();
    }
}
