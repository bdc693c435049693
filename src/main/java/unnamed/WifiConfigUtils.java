/*
 * Static helpers that reduce a network to one of four security labels, either from a scan result's
 * capabilities text or from a saved configuration's key management bits. The labels are then used
 * with the SSID to find the matching saved network through WifiManager.
 */
package unnamed;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * Wi-Fi configuration helpers of the service's hotspot connect: quoting, the security type of a
 * scan result or a saved network ("WEP", "PSK", "EAP" or "OPEN") and the saved copy of a network.
 */
public final class WifiConfigUtils {

	/** Wraps an SSID or a passphrase in double quotes, the form WifiConfiguration keeps. */
	public static String formatKey(String value) {
		// e.g. MyNet becomes "MyNet" with the quotes included; a null value becomes the quoted
		// text null.
		return '"' + value + '"';
	}

	public static String getSecurityType(ScanResult scanResult) {
		// A null capabilities string is treated as empty, which gives OPEN.
		String capabilities = scanResult.capabilities == null ? "" : scanResult.capabilities;
		// Checked in the order WEP, PSK, EAP, so e.g. "[WPA2-PSK-CCMP][ESS]" gives PSK and a
		// string holding both WEP and PSK gives WEP.
		if (capabilities.contains("WEP")) {
			return "WEP";
		} else if (capabilities.contains("PSK")) {
			return "PSK";
		} else if (capabilities.contains("EAP")) {
			return "EAP";
		}
		return "OPEN";
	}

	public static String getSecurityType(WifiConfiguration config) {
		// Here PSK wins over EAP, and WEP is judged from key slot 0 only when neither key
		// management bit is set.
		if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)) {
			return "PSK";
		} else if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP)
				|| config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X)) {
			return "EAP";
		} else if (config.wepKeys[0] != null) {
			return "WEP";
		}
		return "OPEN";
	}

	public static boolean matchesSecurity(String securityType, String otherType) {
		return securityType.equals(otherType);
	}

	/** The saved network with the SSID and security type of the given one, or null. */
	public static WifiConfiguration findConfiguration(WifiManager wifiManager, WifiConfiguration config) {
		// getConfiguredNetworks can return null, for instance while Wi-Fi is off, and that gives
		// null here.
		List<WifiConfiguration> configurations = wifiManager.getConfiguredNetworks();
		if (configurations == null) {
			return null;
		}
		for (WifiConfiguration saved : configurations) {
			// The SSID is compared exactly as stored, so both sides must use the same quoted form
			// that formatKey produces.
			if (config.SSID != null && config.SSID.equals(saved.SSID)
					&& matchesSecurity(getSecurityType(config), getSecurityType(saved))) {
				// The first saved network that matches is returned; later duplicates are never
				// looked at.
				return saved;
			}
		}
		return null;
	}
}
