/*
 * Parcelable list of StringInfoParcelable entries, written with writeTypedList and read back with
 * readTypedList using StringInfoParcelable.CREATOR. CREATOR rebuilds instances through the
 * byte-taking constructor, which forwards to the private Parcel constructor. Neither constructor
 * leaves the list null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.ArrayList;

public final class StringInfoListParcelable implements Parcelable {
	public static final Creator<StringInfoListParcelable> CREATOR = new StringInfoListCreator();
	/**
	 * Public and mutable; the entries held here are what writeToParcel sends, in list order.
	 */
	public ArrayList<StringInfoParcelable> stringInfoList;

	public StringInfoListParcelable() {
		Log.d("[ StringInfoListParcelable ]", "생성자() - START");
		this.stringInfoList = new ArrayList<>();
		Log.d("[ StringInfoListParcelable ]", "생성자() - END");
	}

	private StringInfoListParcelable(Parcel in) {
		this.stringInfoList = new ArrayList<>();
		in.readTypedList(this.stringInfoList, StringInfoParcelable.CREATOR);
	}

	// Lets the creator reach the private constructor
	StringInfoListParcelable(Parcel in, byte unused) {
		this(in);
	}

	@Override
	public int describeContents() {
		Log.d("[ StringInfoListParcelable ]", "describeContents() - START");
		Log.d("[ StringInfoListParcelable ]", "describeContents() - END - return : 0");
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		Log.d("[ StringInfoListParcelable ]", "writeToParcel() - START");
		Log.d("[ StringInfoListParcelable ]", "writeToParcel() - END - return : 0");
		dest.writeTypedList(this.stringInfoList);
	}
}
