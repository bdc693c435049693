/*
 * Carries a status code, a text and a count across binder calls as a Parcelable.
 * UpdateStatusCreator rebuilds instances from a parcel.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class UpdateStatus implements Parcelable {

    public static final Creator<UpdateStatus> CREATOR = new UpdateStatusCreator();
    private int code = 0;
    private String text = "";
    private int count = 0;

    public UpdateStatus() {

    }

    /**
     * Fields must be read in the order code, text, count. A reorder on either side misaligns every
     * value.
     */
    public UpdateStatus(Parcel parcel) {
        this.code = parcel.readInt();
        this.text = parcel.readString();
        this.count = parcel.readInt();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // same order as the Parcel constructor reads
        dest.writeInt(code);
        dest.writeString(text);
        dest.writeInt(count);
    }
}
