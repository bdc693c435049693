/*
 * Parcelable creator that rebuilds an UpdateStatus through its Parcel constructor and gives arrays
 * of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Builds UpdateStatus from a parcel.
 */
final class UpdateStatusCreator implements Parcelable.Creator<UpdateStatus> {
	@Override
	public final UpdateStatus createFromParcel(Parcel parcel) {
		return new UpdateStatus(parcel);
	}

	@Override
	public final UpdateStatus[] newArray(int size) {
		return new UpdateStatus[size];
	}
}
