/*
 * Parcelable creator that rebuilds StringInfoParcelable objects from a parcel and makes typed
 * arrays of them.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

final class StringInfoCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		return new StringInfoParcelable(parcel, (byte) 0);
	}

	@Override
	public final Object[] newArray(int size) {
		return new StringInfoParcelable[size];
	}
}
