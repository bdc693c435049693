/*
 * Rebuilds FileInfoParcelable objects from parcels and makes typed arrays of them for the
 * Parcelable framework.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

final class FileInfoParcelableCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		return new FileInfoParcelable(parcel, (byte)0);
	}
	
	@Override
	public final Object[] newArray(int size) {
		return new FileInfoParcelable[size];
	}
}
