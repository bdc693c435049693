/*
 * Parcelable creator that rebuilds a CanvasDevice from a Parcel through its Parcel constructor and
 * allocates CanvasDevice arrays of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import kr.co.jaldaro.serverutilities.models.CanvasDevice;

public final class CanvasDeviceCreator implements Parcelable.Creator {
        public final Object createFromParcel(Parcel paramParcel) {
            return new CanvasDevice(paramParcel);
        }

        public final Object[] newArray(int paramInt) {
            return new CanvasDevice[paramInt];
        }
    }
