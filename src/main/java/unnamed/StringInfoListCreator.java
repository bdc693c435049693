/*
 * Parcelable creator that rebuilds StringInfoListParcelable objects from a parcel through its
 * package-private constructor, and makes typed arrays of them.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

final class StringInfoListCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		return new StringInfoListParcelable(parcel, (byte) 0);
	}

	@Override
	public final Object[] newArray(int size) {
		return new StringInfoListParcelable[size];
	}
}
