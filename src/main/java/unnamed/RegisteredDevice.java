/*
 * Parcelable record of one registered canvas. The constructor sets SSID, name, password and the
 * registration flag, and the other three fields start at empty or 0 until set. writeToParcel and
 * CREATOR use the same fixed order: the four constructor values, then MAC address, server name and
 * canvas mode. Changing one side without the other shifts every later field.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One canvas in RegDevices.xml: its SSID, name and hotspot password, whether this phone
 * registered it (isMyReg 1), the MAC address the canvas reported, the name the online service
 * gives it and its canvas mode. The registration screens pass it on in intents and the service
 * hands lists of it to its callbacks in a RegInfoItemList.
 */
public final class RegisteredDevice implements Parcelable {

	/**
	 * Reads fields in exactly the order writeToParcel writes them.
	 */
	public static final Parcelable.Creator<RegisteredDevice> CREATOR = new Parcelable.Creator<RegisteredDevice>() {
		@Override
		public RegisteredDevice createFromParcel(Parcel in) {
			// Java evaluates arguments left to right, so the three readString calls yield ssid,
			// name and password in that order, followed by isMyReg.
			RegisteredDevice device = new RegisteredDevice(in.readString(), in.readString(), in.readString(), in.readInt());
			// These three come after the constructor values, matching the last three writes.
			device.macAddress = in.readString();
			device.serverName = in.readString();
			device.canvasMode = in.readInt();
			return device;
		}

		@Override
		public RegisteredDevice[] newArray(int size) {
			return new RegisteredDevice[size];
		}
	};

	private String ssid;
	private String name;
	private String password;
	private int isMyReg;
	/**
	 * Empty until setMacAddress is called, so an unset device parcels an empty string rather than
	 * null.
	 */
	private String macAddress = "";
	String serverName = "";
	/**
	 * Public and written straight by other code; it starts at 0.
	 */
	public int canvasMode = 0;

	public RegisteredDevice() {
		// A device with empty strings and isMyReg 0.
		this("", "", "", 0);
	}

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

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order: ssid, name, password, isMyReg, macAddress, serverName, canvasMode; CREATOR
		// depends on it.
		dest.writeString(ssid);
		dest.writeString(name);
		dest.writeString(password);
		dest.writeInt(isMyReg);
		dest.writeString(macAddress);
		dest.writeString(serverName);
		dest.writeInt(canvasMode);
	}
}
