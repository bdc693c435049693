/*
 * An LruCache of up to 15 category drawables that clears a drawable's displayed flag only when it
 * is evicted, not on removal or replacement.
 */
package unnamed;

import android.util.LruCache;

final class CategoryBitmapCache extends LruCache {
    private GalleryCategoryAdapter adapter;

    CategoryBitmapCache(GalleryCategoryAdapter adapter, int count) {
        super(15);
        this.adapter = adapter;
    }
    @Override
    protected final void entryRemoved(boolean evicted, Object key, Object oldVal, Object newVal) {
        RecyclingBitmapDrawable oldValue = (RecyclingBitmapDrawable) oldVal;
        if(evicted) {
            oldValue.setDisplayed(false);
        }
    }
}
