/*
 * An LruCache of up to 30 brush drawables that clears a drawable's displayed flag when it is
 * evicted, but not on explicit removal or replacement.
 */
package unnamed;

import android.util.LruCache;

final class BrushBitmapCache extends LruCache {
    private BrushAdapter2 adapter;

    BrushBitmapCache(BrushAdapter2 adapter, int count) {
        super(30);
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
