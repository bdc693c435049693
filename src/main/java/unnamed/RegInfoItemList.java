/*
 * Parcelable wrapper for an ordered list of RegisteredDevice. The list goes into and comes out of
 * a parcel with the typed-list calls, so the order is kept.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The registered canvases as one parcelable list: the service's answer to a request for the
 * registrations, and the search screen's found canvases handed to the name and password screen.
 */
public final class RegInfoItemList implements Parcelable {

	/**
	 * Reading must mirror writeToParcel: writeTypedList pairs with readTypedList using
	 * RegisteredDevice.CREATOR.
	 */
	public static final Parcelable.Creator<RegInfoItemList> CREATOR = new Parcelable.Creator<RegInfoItemList>() {
		@Override
		public RegInfoItemList createFromParcel(Parcel in) {
			RegInfoItemList list = new RegInfoItemList();
			// Fills the new list's items in place, which works because the final field already
			// holds an empty list.
			in.readTypedList(list.items, RegisteredDevice.CREATOR);
			return list;
		}

		@Override
		public RegInfoItemList[] newArray(int size) {
			return new RegInfoItemList[size];
		}
	};

	/**
	 * Public and mutable; only the reference is final.
	 */
	public final ArrayList<RegisteredDevice> items = new ArrayList<RegisteredDevice>();

	@Override
	public int describeContents() {
		// No file descriptors in the contents, so no flags.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeTypedList(items);
	}
}
