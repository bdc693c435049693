/*
 * Describes one canvas unit by mode, name, MAC, id and status. It can be sent as an Android Parcel
 * or as a Java serialized object.
 */
package kr.co.jaldaro.serverutilities.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import unnamed.CanvasDeviceCreator;

public class CanvasDevice implements Parcelable, Serializable{


	static final long serialVersionUID = 1l;

	public int canvasMode;

	public String unitName;

	public String unitMac;

	public int unitId;

	public int status;
	
	public CanvasDevice(){}
	
	/**
	 * Fields must be read in exactly the order writeToParcel writes them: int, string, string,
	 * int, int. Any reordering shifts every later value.
	 */
	public CanvasDevice(Parcel in) {
		canvasMode = in.readInt();
		unitName = in.readString();
		unitMac = in.readString();
		unitId = in.readInt();
		status = in.readInt();
		
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(canvasMode);
		dest.writeString(unitName);
		dest.writeString(unitMac);
		dest.writeInt(unitId);
		dest.writeInt(status);

	}


	/**
	 * Android looks up this static field to rebuild instances from a Parcel.
	 */
	public static final Parcelable.Creator<CanvasDevice> CREATOR = new CanvasDeviceCreator();

	@Override
	public boolean equals(Object o) {

		// Two devices are equal when their MACs match ignoring case. If either MAC is null they
		// are never equal, not even to the same object.
		if(o instanceof CanvasDevice){
			CanvasDevice c = (CanvasDevice) o;
			if(c.unitMac != null && unitMac != null){
				return (c.unitMac.equalsIgnoreCase(unitMac));
			}
		}
		return false;
	}
}
