/*
 * Tracks the kind of network the device is connected to and sets the activity's settings-sent flag
 * to match. A connected Wi-Fi network whose SSID contains either marker sets the flag. Any other
 * connected network, Wi-Fi or not, clears it. Broadcasts for unconnected networks leave the flag
 * unchanged.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import kr.co.jaldaro.registration.ADCCanvasSettingsActivity;

public final class NetworkChangeReceiver extends BroadcastReceiver {

    private ADCCanvasSettingsActivity activity;

    public NetworkChangeReceiver(ADCCanvasSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        NetworkInfo netInfo = (NetworkInfo) intent.getParcelableExtra("networkInfo");
        // A missing networkInfo extra or an unconnected network skips every branch.
        if (netInfo != null && netInfo.isConnected()) {
            if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                String ssid = wifiManager.getConnectionInfo().getSSID();

                if (ssid.contains("-noreg-") || ssid.contains("-norel-")) {
                    ADCCanvasSettingsActivity.setSettingsSent(this.activity, true);

                    // While a send is in progress, joining such a network is undone at once by
                    // disconnecting Wi-Fi.
                    if (ADCCanvasSettingsActivity.isSendInProgress(this.activity)) {
                        wifiManager.disconnect();
                    }
                } else {
                    ADCCanvasSettingsActivity.setSettingsSent(this.activity, false);
                }
            } else {
                ADCCanvasSettingsActivity.setSettingsSent(this.activity, false);
            }
        }
    }
}
