/*
 * Prepares a canvas mode change. If the device is on a Wi-Fi network whose SSID contains either
 * marker, it disconnects. It then polls every 500 ms until the activity's settings-sent flag is
 * false. Finally it posts CanvasModeChangeTask to the activity's handler 500 ms later, with this
 * task's canvas id and token.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import kr.co.jaldaro.registration.ADCCanvasSettingsActivity;

public final class WifiCheckTask implements Runnable {

    /**
     * Package-visible so CanvasModeChangeTask can read the activity, id and token.
     */
    final ADCCanvasSettingsActivity activity;
    final String canvasId;
    final String canvasToken;

    public WifiCheckTask(ADCCanvasSettingsActivity activity, String canvasId, String canvasToken) {
        this.activity = activity;
        this.canvasId = canvasId;
        this.canvasToken = canvasToken;
    }

    @Override
    public final void run() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        if (activeNetwork != null && activeNetwork.isConnected() && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
            WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

            String ssid = wifiManager.getConnectionInfo().getSSID();

            if (ssid.contains("-noreg-") || ssid.contains("-norel-")) {
                wifiManager.disconnect();
            }
        } else if (activeNetwork != null && !activeNetwork.isConnected()) {
            ADCCanvasSettingsActivity.setSettingsSent(activity, false);
        }

        // wait until the settings-sent flag is cleared
        while (ADCCanvasSettingsActivity.getSettingsSent(activity)) {
            try {
                // Each check is 500 ms apart. Any exception, including an interrupt, is ignored
                // and polling continues.
                Thread.sleep(500);
            } catch (Exception localException) {
            }
        }
        ADCCanvasSettingsActivity.getHandler(activity).postDelayed(new CanvasModeChangeTask(this), 500);
    }
}
