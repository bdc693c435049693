/*
 * Lazily built process-wide holder of one BitmapPool, with all static access synchronized on the
 * class. getInstance builds the holder when it is missing, so calls after reset get a new, empty
 * pool. The pool stays within its byte limit by recycling its oldest bitmaps.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.LinkedList;

/**
 * Process-wide services of the drawing and play screens: the bitmap pool that the image cache
 * hands evicted bitmaps to. initialize makes it once, setCacheLimit bounds the pool in bytes and
 * reset empties and drops it.
 */
public final class ServiceLocator {

    /**
     * Null until first use and again after reset.
     */
    private static ServiceLocator instance;

    public final BitmapPool bitmapPool = new BitmapPool();

    private ServiceLocator() {
    }

    public static synchronized void initialize() {
        if (instance == null) {
            instance = new ServiceLocator();
        }
    }

    public static synchronized ServiceLocator getInstance() {
        // Builds the instance when missing, so callers never see null.
        initialize();
        return instance;
    }

    public static synchronized void setCacheLimit(int bytes) {
        // Lowering the limit recycles oldest bitmaps at once until the pool fits.
        getInstance().bitmapPool.setLimit(bytes);
    }

    public static synchronized void reset() {
        if (instance != null) {
            // Recycles every pooled bitmap before the instance is dropped.
            instance.bitmapPool.clear();
            instance = null;
        }
    }

    /**
     * Keeps released bitmaps up to a byte limit; the oldest are recycled once the limit is passed.
     */
    public static final class BitmapPool {
        /**
         * Oldest at the head, newest at the tail.
         */
        private final LinkedList<Bitmap> bitmaps = new LinkedList<Bitmap>();
        /**
         * Starts at 0, so until setLimit is called each put is recycled again by the trim right
         * after it.
         */
        private int limit;
        /**
         * Sum of getBitmapSize over the bitmaps held.
         */
        private int size;

        synchronized void setLimit(int bytes) {
            limit = bytes;
            trim();
        }

        public synchronized void put(Bitmap bitmap) {
            // Null and recycled bitmaps are skipped, so they never count toward size.
            if (bitmap == null || bitmap.isRecycled()) {
                return;
            }
            bitmaps.addLast(bitmap);
            size += ImageCache.getBitmapSize(bitmap);
            // Example: limit 1000 with 400 and 500 held; putting 300 gives 1200, so the 400 is
            // recycled and 800 remains.
            trim();
        }

        synchronized void clear() {
            // The limit stays 0 afterwards, so later puts are recycled at once until setLimit runs
            // again.
            limit = 0;
            trim();
        }

        /**
         * Unsynchronized, but called only from synchronized methods of the pool.
         */
        private void trim() {
            // The empty check ends the loop even if size and the list ever disagree.
            while (size > limit && !bitmaps.isEmpty()) {
                Bitmap oldest = bitmaps.removeFirst();
                size -= ImageCache.getBitmapSize(oldest);
                oldest.recycle();
            }
        }
    }
}
