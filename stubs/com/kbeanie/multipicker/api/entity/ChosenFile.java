/*
 * Stand-in for com.kbeanie.multipicker.api.entity.ChosenFile (the multipicker library), which no registry
 * serves here.
 */
package com.kbeanie.multipicker.api.entity;

import android.os.Parcel;
import android.os.Parcelable;

/** A file that the user chose: a path on this device that can be read as a file, and its MIME type. */
public final class ChosenFile implements Parcelable {

    private final String originalPath;
    private final String mimeType;

    /**
     * Only the path and MIME type are kept here; the library's ChosenFile also carries the display
     * name, size and extension.
     */
    public ChosenFile(String originalPath, String mimeType) {
        this.originalPath = originalPath;
        this.mimeType = mimeType;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public String getMimeType() {
        return mimeType;
    }

    @Override
    public String toString() {
        return "ChosenFile[" + originalPath + ", " + mimeType + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(originalPath);
        dest.writeString(mimeType);
    }

    public static final Creator<ChosenFile> CREATOR = new Creator<ChosenFile>() {
        @Override
        public ChosenFile createFromParcel(Parcel source) {
            return new ChosenFile(source.readString(), source.readString());
        }

        @Override
        public ChosenFile[] newArray(int size) {
            return new ChosenFile[size];
        }
    };
}
