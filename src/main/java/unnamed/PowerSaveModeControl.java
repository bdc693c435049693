/*
 * Holds at most one screen, one CPU and one Wi-Fi lock, created through the system services
 * fetched in the constructor. Each acquire method creates and acquires its lock only while its
 * field is null, and each release method releases the lock and nulls the field. Repeated calls of
 * either kind therefore do nothing, and a release has an effect only after the matching acquire.
 */
package unnamed;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.util.Log;

/**
 * 절전모드 관리자 클래스.
 * 조명, CPU, WIFI 잠금을 획득하고 해제한다.
 */
public final class PowerSaveModeControl {
    private PowerManager.WakeLock cpuWakeLock;
    private PowerManager.WakeLock screenWakeLock;
    private WifiManager.WifiLock wifiLock;
    private WifiManager wifiManager;
    private PowerManager powerManager;
    private Context context;

    public PowerSaveModeControl(Context context) {
        // Both managers are fetched once here; the acquire methods use them without a null check.
        this.wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        this.powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        this.context = context;
    }

    /**
     * 조명 Lock 해제
     */
    public final void releaseScreenLock() {
        Log.d("[ PowerSaveModeControl ]", "BackLightLockRestore() 시작");
        if (this.screenWakeLock != null) {
            this.screenWakeLock.release();
            this.screenWakeLock = null;
            Log.d("[ PowerSaveModeControl ]", "BackLightLockRestore() - 조명 LOCK 해제완료");
        }
        Log.d("[ PowerSaveModeControl ]", "BackLightLockRestore() 종료");
    }

    /**
     * 조명 항상유지 시작
     */
    public final void acquireScreenLock() {
        Log.d("[ PowerSaveModeControl ]", "BackLightLockStart() 시작");
        if (this.screenWakeLock == null) {
            // Keeps the screen bright, turns it on when acquired, and on release lets it stay lit
            // for the normal timeout rather than going dark at once.
            this.screenWakeLock = this.powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "adcscreenlock");
            this.screenWakeLock.acquire();
            Log.d("[ PowerSaveModeControl ]", "BackLightLockStart() - 조명 항상유지 시작");
        }
        Log.d("[ PowerSaveModeControl ]", "BackLightLockStart() 종료");
    }

    /**
     * CPU 잠금방지 시작
     */
    public final void acquireCpuLock() {
        Log.d("[ PowerSaveModeControl ]", "CPULockStart() 시작");
        if (this.cpuWakeLock == null) {
            // A partial wake lock keeps the CPU running while the screen may turn off.
            this.cpuWakeLock = this.powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "adccpulock");
            this.cpuWakeLock.acquire();
            Log.d("[ PowerSaveModeControl ]", "CPULockStart() - CPU 잠김방지 시작");
        }
        Log.d("[ PowerSaveModeControl ]", "CPULockStart() 종료");
    }

    /**
     * CPU 잠금해지
     */
    public final void releaseCpuLock() {
        Log.d("[ PowerSaveModeControl ]", "CPULockRestore() 시작");
        if (this.cpuWakeLock != null) {
            this.cpuWakeLock.release();
            this.cpuWakeLock = null;
            Log.d("[ PowerSaveModeControl ]", "CPULockRestore() - CPU LOCK 해제완료");
        }
        Log.d("[ PowerSaveModeControl ]", "CPULockRestore() 종료");
    }

    /**
     * WIFI 꺼짐방지 시작
     */
    public final void acquireWifiLock() {
        Log.d("[ PowerSaveModeControl ]", "WIFILockStart() 시작");
        if (this.wifiLock == null) {
            this.wifiLock = this.wifiManager.createWifiLock("adcwifilock");
            // Reference counting is on, but this class acquires the lock once per field value, so
            // the single release in releaseWifiLock balances it.
            this.wifiLock.setReferenceCounted(true);
            this.wifiLock.acquire();
            Log.d("[ PowerSaveModeControl ]", "WIFILockStart() - WIFI 꺼짐방지 시작");
        }
        Log.d("[ PowerSaveModeControl ]", "WIFILockStart() 종료");
    }

    /**
     * WIFI Lock 해제
     */
    public final void releaseWifiLock() {
        Log.d("[ PowerSaveModeControl ]", "WIFILockRestore() 시작");
        if (this.wifiLock != null) {
            this.wifiLock.release();
            this.wifiLock = null;
            Log.d("[ PowerSaveModeControl ]", "WakeLockRestore() - WIFI LOCK 해제완료");
        }
        Log.d("[ PowerSaveModeControl ]", "WIFILockRestore() 종료");
    }
}
