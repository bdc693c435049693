package unnamed;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * A {@link LruCache} subclass for the memory cache.
 */
final class BitmapLruCache extends LruCache<Object, Bitmap> {

    /**
     * Reference to the ImageCache this LruCache is for.
     */
    private ImageCache owner;

    /**
     * Create a new cache.
     *
     * @param owner    The assigned ImageCache
     * @param cacheSize Size in KBytes.
     */
    BitmapLruCache(ImageCache owner, int cacheSize) {
        super(cacheSize);
        this.owner = owner;
    }

    @Override
    public final void entryRemoved(boolean evicted, Object key, Bitmap oldValue, Bitmap newValue) {
        // Only evictions are handled; removals from remove() or put() replacement leave the bitmap
        // alone, and nothing happens before Honeycomb.
        if (!evicted || oldValue == null || !AppUtils2.hasHoneycomb()) return;

        // An evicted bitmap is either recycled outright or handed to the shared pool for reuse,
        // never both.
        if (owner.recycleBitmaps) {
            oldValue.recycle();
        } else {
            ServiceLocator.getInstance().bitmapPool.put(oldValue);
        }
    }

    /**
     * Sizes are in kilobytes to match the constructor's cacheSize; a bitmap under 1 KB counts as 1
     * so no entry weighs zero.
     */
    @Override
    public final int sizeOf(Object key, Bitmap value) {
        // 1 KB = 1024 bytes
        int bitmapSize = ImageCache.getBitmapSize(value) / 1024;

        // The cache size will be measured in kilobytes rather than
        // number of items.
        return bitmapSize == 0 ? 1 : bitmapSize;
    }

}
