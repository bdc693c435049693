/*
 * Holds up to 15 accessory thumbnails by list position. An entry pushed out to make room is marked
 * as no longer displayed; one that is removed or replaced is not.
 */
package unnamed;

import android.util.LruCache;

final class ThumbnailCache extends LruCache<Integer, RecyclingBitmapDrawable> {

	private AccessoryAdapter adapter;

    ThumbnailCache(AccessoryAdapter ad, int maxSize){
		super(15);
        this.adapter = ad;
	}

    @Override
	protected final void entryRemoved(boolean evicted, Integer key, RecyclingBitmapDrawable oldDrawable, RecyclingBitmapDrawable newDrawable) {
		if (evicted) {
			oldDrawable.setDisplayed(false);
		}
	}
}
