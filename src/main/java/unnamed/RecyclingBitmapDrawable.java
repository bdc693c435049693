/*
 * Bitmap drawable that counts how many views show it and how many caches hold it, and recycles its
 * bitmap once both counts are zero or below. setDisplayed and setCached adjust a count under the
 * object lock and then re-check for recycling, and a drawable that has never been cached is never
 * recycled. Example: setCached(true), setDisplayed(true) and setDisplayed(false) leave a cache
 * count of 1, so the bitmap is kept; a following setCached(false) brings both counts to 0 and
 * recycles it.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public final class RecyclingBitmapDrawable extends BitmapDrawable {

    /**
     * Set by the first setCached(true) and never cleared.
     */
    private boolean cacheEnabled;
    private int viewCount = 0;
    private int cacheCount = 0;

    public RecyclingBitmapDrawable(Resources resources, Bitmap bitmap) {
        super(resources, bitmap);
    }

    /**
     * Re-checks the counts under the lock because they may change between the caller's update and
     * this call; isRecyclable keeps a missing or already recycled bitmap from being recycled.
     */
    private synchronized void recycleIfUnused() {
        if (viewCount <= 0 && cacheCount <= 0 && cacheEnabled && isRecyclable()) {
            AppUtils2.logDebug("No longer being used or cached so recycling. " + toString());
            getBitmap().recycle();
        }
    }

    public final void setCached(boolean cached) {
        synchronized ( this){
            if (cached) {
                cacheCount++;
                cacheEnabled = true;
            } else {
                cacheCount--;
            }
        }
        recycleIfUnused();
    }

     public final synchronized boolean isRecyclable() {
        Bitmap bitmap = getBitmap();
        return bitmap != null && !bitmap.isRecycled();
    }

    public final void setDisplayed(boolean displayed) {
        synchronized ( this){
            if (displayed) {
                viewCount++;
            } else {
                viewCount--;
            }
        }
        recycleIfUnused();
    }
}
