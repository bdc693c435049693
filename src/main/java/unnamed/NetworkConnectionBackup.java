package unnamed;

/**
 * The connection the phone had before the app switched to a canvas hotspot, kept so that it can be
 * restored afterwards.
 */
public final class NetworkConnectionBackup {

    /** Connection type before the switch: 1 3G, 2 Wi-Fi, 3 4G, 4 none. */
    public int previousNetworkType = 4;

    /** SSID of the Wi-Fi network in use before the switch. */
    public String ssid = "";
}
