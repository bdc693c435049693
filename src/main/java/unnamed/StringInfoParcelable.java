/*
 * Parcelable holder for one string kept in a StringBuffer. It is written as a single string and
 * read back with readString through the byte-taking constructor that CREATOR uses.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

public final class StringInfoParcelable implements Parcelable {
	public static final Parcelable.Creator<StringInfoParcelable> CREATOR = new StringInfoCreator();
	public StringBuffer sbStringInfo = null;

	public StringInfoParcelable(String stringInfo) {
		Log.d("[ StringInfoParcelable ]", "생성자(String) - START - param : " + stringInfo);
		if (this.sbStringInfo == null) {
			// StringBuffer(String) throws NullPointerException on null, so the argument must not
			// be null.
			this.sbStringInfo = new StringBuffer(stringInfo);
			Log.d("[ StringInfoParcelable ]", "생성자(String) - START - sbStringInfo 객체 생성");
		}
		Log.d("[ StringInfoParcelable ]", "생성자(String) - END");
	}

	private StringInfoParcelable(Parcel parcel) {
		Log.d("[ StringInfoParcelable ]", "생성자(Parcel) - START");
		if (this.sbStringInfo == null) {
			this.sbStringInfo = new StringBuffer();
		} else {
			this.sbStringInfo.delete(0, this.sbStringInfo.toString().length());
		}
		// A null string read from the parcel is appended as the four characters null, so a null
		// does not come back as null after a round trip.
		this.sbStringInfo.append(parcel.readString());
		Log.d("[ StringInfoParcelable ]", "생성자(Parcel) - END");
	}

	// Lets the creator reach the private constructor
	StringInfoParcelable(Parcel parcel, byte unused) {
		this(parcel);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flag) {
		// Writes exactly one string, matching the single readString in the Parcel constructor.
		parcel.writeString(this.sbStringInfo.toString());
	}
}
