package unnamed;

/**
 * One canvas in RegDevices.xml: its SSID, name and hotspot password, whether this phone
 * registered it (isMyReg 1), the MAC address the canvas reported, the name the online service
 * gives it and its canvas mode.
 */
public final class RegisteredDevice {

	private String ssid;
	private String name;
	private String password;
	private int isMyReg;
	private String macAddress = "";
	String serverName = "";
	public int canvasMode = 0;

	public RegisteredDevice(String ssid, String name, String password, int isMyReg) {
		this.ssid = ssid;
		this.name = name;
		this.password = password;
		this.isMyReg = isMyReg;
	}

	public final String getSSID2() {
		return ssid;
	}

	public final void setSSID2(String ssid) {
		this.ssid = ssid;
	}

	public final String getName2() {
		return name;
	}

	public final String getPassword2() {
		return password;
	}

	public final int getIsMyReg2() {
		return isMyReg;
	}

	public final String getMacAddress() {
		return macAddress;
	}

	public final void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	public final String getServerName() {
		return serverName;
	}
}
