package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

/**
 * A holder class that contains cache parameters.
 */
public final class CacheConfig {
    
    /**
     * Default memory cache size in kilobytes
     */
    public int memoryCacheSize = 1024 * 5;

    /**
     * Sets the memory cache size to half of the maximum heap, in kilobytes.
     * The argument is not used.
     *
     * @param percent Not used.
     */
    public final void setMemoryCacheSizePercent(float percent) {
        // Example: a 64 MB heap gives 67108864 * 0.5 / 1024 = 32768 KB. Math.round of a float
        // returns int, so very large heaps are clamped by the conversion.
        final long maxMemory = Runtime.getRuntime().maxMemory();
        memoryCacheSize = Math.round(maxMemory * 0.5F / 1024.0F);
    }

    /**
     * Default disk cache size in bytes
     */
    public int diskCacheSize = 1024 * 1024 * 10;

    /**
     * Compression settings when writing images to cache
     */
    public Bitmap.CompressFormat compressFormat = ImageCache.DEFAULT_COMPRESS_FORMAT;

    /**
     * Quality from 0 to 100 passed with compressFormat when writing to disk; formats without lossy
     * quality ignore it.
     */
    public int compressQuality = 70;

    /**
     * Memory cache enabled
     */
    public boolean memoryCacheEnabled = true;

    /**
     * Disk cache enabled
     */
    public boolean diskCacheEnabled = true;

    /**
     * Clear disk cache on initialization
     */
    public boolean clearDiskOnInit = false;

    /**
     * Disk cache location
     */
    public File diskCacheDir;

    /**
     * Creates a new CacheConfig using the default options
     * and the supplied cache directory.
     *
     * @param appContext    Context used to resolve the cache directory
     * @param uniqueName Unique name for this cache directory
     */
    public CacheConfig(Context appContext, String uniqueName) {
        // The directory is resolved once here; changing uniqueName later has no effect unless
        // diskCacheDir is reassigned.
        diskCacheDir = ImageCache.getDiskCacheDir(appContext, uniqueName);
    }
}
