/*
 * Carries one file path across a Binder parcel. writeToParcel writes it as a single string, and
 * the Parcel constructor, reached through CREATOR, reads it back into a new StringBuffer.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

public final class FileInfoParcelable implements Parcelable {
	public static final FileInfoParcelable.Creator<FileInfoParcelable> CREATOR = new FileInfoParcelableCreator();
	public StringBuffer filePath = null;
	
	private FileInfoParcelable(Parcel in) {
		Log.d("[ sendFileInfoParcelable ]", "생성자(Parcel) - START");
		
		if(  filePath ==  null) {
			filePath= new StringBuffer();
		}
		else {
			filePath.delete(0, filePath.toString().length());
		}
		
		// If the parcel holds a null string, StringBuffer.append stores the four characters
		// "null".
		filePath.append(in.readString());
		
		Log.d("[ sendFileInfoParcelable ]", "생성자(Parcel) - END");
	}
	
	/**
	 * The unused byte only gives FileInfoParcelableCreator a package-visible signature that
	 * forwards to the private constructor.
	 */
	FileInfoParcelable(Parcel in, byte unused) {
		this(in);
	}
	
	public FileInfoParcelable(String strFilePath) {
		Log.d("[ sendFileInfoParcelable ]", "생성자(String) - START - param : " + strFilePath);
		
		if (filePath == null) {
			// A null path throws NullPointerException from the StringBuffer constructor.
			filePath = new StringBuffer(strFilePath); // 바로 할당한다.
			Log.d("[ sendFileInfoParcelable ]", "생성자(String) - START - FilePath 객체 생성");
		}
		
		Log.d("[ sendFileInfoParcelable ]", "생성자(String) - END");
	}
	
	@Override
	public final int describeContents() {
		return 0;
	}
	
	@Override
	public final void writeToParcel(Parcel dest, int i) {
		dest.writeString(filePath.toString());
	}
}
