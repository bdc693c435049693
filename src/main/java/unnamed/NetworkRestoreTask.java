/*
 * Runnable, so the restore can run wherever the caller posts it; mode is the saved connection
 * type.
 */
package unnamed;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.util.Log;

/**
 * Gives the phone back the connection it had before it joined a canvas: a phone that was on Wi-Fi
 * joins its saved network again, any other (1 3G, 3 4G, 4 none) has Wi-Fi switched off.
 */
public final class NetworkRestoreTask implements Runnable {

	private final int mode;
	private final Context context;

	public NetworkRestoreTask(int mode, Context context) {
		this.mode = mode;
		this.context = context;
	}

	@Override
	public final void run() {
		Log.d("[ ADCNetworkManager ]", "RestoreOnlyOneMode() - mode : " + mode);
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		if (mode == 2) {
			// reconnect only asks the Wi-Fi stack to join again and names no particular network.
			wifiManager.reconnect();
		} else {
			wifiManager.setWifiEnabled(false);
		}
	}
}
