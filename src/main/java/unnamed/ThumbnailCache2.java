/*
 * Keeps up to 15 thumbnails by grid position, since LruCache counts each entry as 1; drawables
 * evicted by trimming or evictAll are marked not displayed.
 */
package unnamed;

import android.util.LruCache;

final class ThumbnailCache2 extends LruCache<Integer, RecyclingBitmapDrawable> {
	private MediaGridAdapter owner;

	ThumbnailCache2(MediaGridAdapter owner, int cacheSize) {
		super(15);
		this.owner = owner;
	}

	@Override
	protected final void entryRemoved(boolean evicted, Integer key,
			RecyclingBitmapDrawable oldValue, RecyclingBitmapDrawable newValue) {
		RecyclingBitmapDrawable drawable = oldValue;
		if (evicted) {
			drawable.setDisplayed(false);
		}
	}
}
