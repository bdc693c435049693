/*
 * Static connectivity helpers. getConnectionType maps the active network to the app's codes 1 to
 * 4. restoreNetwork undoes the app's Wi-Fi changes using the connection type saved in
 * ADCGlowBoardApplication.networkBackup.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import kr.co.jaldaro.application.ADCGlowBoardApplication;

/**
 * Reads the phone's current connection type and gives back the connection it had before the app
 * joined a canvas hotspot.
 */
public final class NetworkInfoProvider {

    /**
     * 1 3G, 2 Wi-Fi, 3 4G (LTE), 4 no connection.
     */
    public static int getConnectionType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        // No active network, or one that is not yet connected, counts as 4.
        if (info == null || !info.isConnected()) {
            return 4;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 2;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            // Only LTE counts as 4G; any other mobile subtype, such as HSPA, is reported as 1.
            return info.getSubtype() == TelephonyManager.NETWORK_TYPE_LTE ? 3 : 1;
        }
        // Other transport types, such as Ethernet or Bluetooth, also give 4.
        return 4;
    }

    /**
     * Releases the process from the canvas Wi-Fi; when the phone was not on Wi-Fi before, Wi-Fi is
     * switched off again so that the mobile link it had comes back.
     */
    public static void restoreNetwork(Context context) {
        // The process binding is dropped before Wi-Fi may be switched off.
        AppUtils.setNetworkBinding(context, false);
        // Type 2 means Wi-Fi was in use before, so Wi-Fi is left on.
        if (ADCGlowBoardApplication.networkBackup.previousNetworkType != 2) {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            wifiManager.setWifiEnabled(false);
        }
    }
}
