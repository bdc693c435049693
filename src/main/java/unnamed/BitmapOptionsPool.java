/*
 * Pools BitmapFactory.Options objects: create builds fresh ones, release runs isReusable to drop
 * reference fields before storing an item, and acquire(true) runs reset to restore the scalar
 * decode settings.
 */
package unnamed;

import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.os.Build;

final class BitmapOptionsPool extends Pool<Options> {

    /**
     * Creates a new {@link Options} object.
     * 
     * @return A newly created object.
     */
    @Override
    protected final Options create() 
    {
        return new BitmapFactory.Options();
    }

    /**
     * Called on release before the item is stored; it nulls the reference-typed fields so an idle
     * pooled item holds no bitmap, config, temp buffer or MIME string, and it always accepts the
     * item.
     */
    @Override
    protected final boolean isReusable(Options item) 
    {
        // Properties that are reference objects
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            item.inBitmap = null;
        }
        item.inPreferredConfig = null;
        item.inTempStorage = null;
        item.outMimeType = null;
        
        return true;
    }

    @Override
    protected final void reset(Options item) 
    {
        // The nested version checks set each field only on API levels where Options declares it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
            item.inPreferQualityOverSpeed = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                item.inMutable = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    item.inPremultiplied = true;
                }
            }
        }
        item.inDensity = 0;
        item.inDither = true;
        item.inInputShareable = false;
        item.inJustDecodeBounds = false;
        item.inPurgeable = false;
        item.inSampleSize = 0;
        item.inScaled = true;
        item.inScreenDensity = 0;
        item.inTargetDensity = 0;
        item.mCancel = false;
        item.outHeight = 0;
        item.outWidth = 0;
    }

}
