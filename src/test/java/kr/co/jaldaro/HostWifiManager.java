/*
 * Shadows WifiManager with Robolectric's Wi-Fi shadow and changes only reassociate.
 */
package kr.co.jaldaro;

import android.net.wifi.WifiManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWifiManager;

/**
 * The phone's Wi-Fi as the app's host gives it: Robolectric's, and reassociate() takes the request to join
 * the network that was enabled last, as a phone does. The connection itself is reported by the host, with
 * the platform's broadcast.
 */
@Implements(WifiManager.class)
public class HostWifiManager extends ShadowWifiManager {

    @Implementation
    protected boolean reassociate() {
        // True only after some network has been enabled; the call itself joins nothing and sends
        // no broadcast.
        return getLastEnabledNetwork() != null;
    }
}
