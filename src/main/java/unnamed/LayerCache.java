/*
 * LRU map from list position to layer thumbnail. Because sizeOf is not overridden, each entry
 * counts as one, so maxSize is a count of thumbnails.
 */
package unnamed;

import android.util.LruCache;

/**
 * The layer list's thumbnails by position; an evicted thumbnail is no longer shown and may free
 * its bitmap.
 */
final class LayerCache extends LruCache<Integer, RecyclingBitmapDrawable> {
    private final LayerListAdapter adapter;

    LayerCache(LayerListAdapter adapter, int maxSize) {
        super(maxSize);
        this.adapter = adapter;
    }

    @Override
    protected void entryRemoved(boolean evicted, Integer key, RecyclingBitmapDrawable oldDrawable, RecyclingBitmapDrawable newDrawable) {
        // Runs for replacements as well as evictions, so a thumbnail put over an older one at the
        // same position also marks the older one as no longer displayed.
        oldDrawable.setDisplayed(false);
    }
}
