/*
 * Parcelable.Creator for SendFileListParcelable.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Builds SendFileListParcelable from a parcel through its package-visible constructor.
 */
final class SendFileListCreator implements Parcelable.Creator<SendFileListParcelable> {
	@Override
	public final SendFileListParcelable createFromParcel(Parcel parcel) {
		// The extra byte argument selects the constructor that takes a Parcel and a byte.
		return new SendFileListParcelable(parcel, (byte) 0);
	}

	@Override
	public final SendFileListParcelable[] newArray(int size) {
		return new SendFileListParcelable[size];
	}
}
