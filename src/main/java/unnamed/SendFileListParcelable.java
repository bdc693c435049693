/*
 * Parcelable wrapper around a list of FileInfoParcelable entries. writeToParcel writes the list
 * with writeTypedList, and the Parcel constructor rebuilds it with readTypedList and
 * FileInfoParcelable.CREATOR, so both sides must use the same element type. CREATOR builds
 * instances through the byte-taking constructor.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.ArrayList;

public final class SendFileListParcelable implements Parcelable {
	public static final Parcelable.Creator<SendFileListParcelable> CREATOR = new SendFileListCreator();
	/**
	 * Public and mutable; callers fill it before writing, and neither constructor leaves it null.
	 */
	public ArrayList<FileInfoParcelable> fileList;

	public SendFileListParcelable() {
		Log.d("[ SendFileListParcelable ]", "생성자() - START");
		this.fileList = new ArrayList<>();
		Log.d("[ SendFileListParcelable ]", "생성자() - END");
	}

	private SendFileListParcelable(Parcel in) {
		this.fileList = new ArrayList<>();
		in.readTypedList(this.fileList, FileInfoParcelable.CREATOR);
	}

	// Lets the creator reach the private constructor
	SendFileListParcelable(Parcel in, byte unused) {
		this(in);
	}

	@Override
	public int describeContents() {
		Log.d("[ SendFileListParcelable ]", "describeContents() - START");
		Log.d("[ SendFileListParcelable ]", "describeContents() - END - return : 0");
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		Log.d("[ SendFileListParcelable ]", "writeToParcel() - START");
		Log.d("[ SendFileListParcelable ]", "writeToParcel() - END - return : 0");
		dest.writeTypedList(this.fileList);
	}
}
