/*
 * Per-process bitmap cache that outlives configuration changes by storing itself in a retained
 * fragment found by tag. create returns that stored instance or builds one from the given config,
 * and the constructor sets up the LRU memory cache and prepares the disk folder. save flushes the
 * memory cache's current contents to that folder as one compressed file per key. release empties
 * memory through the LRU's eviction path.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.app.FragmentManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

/**
 * Bitmap cache of the drawing and play screens: a memory cache sized by CacheConfig and, when the
 * config enables it, a folder that save writes the cached bitmaps to. One instance lives per
 * process; create keeps it in a retained fragment so a configuration change finds it again.
 */
public final class ImageCache {

    /**
     * A public default only; save compresses with config.compressFormat instead.
     */
    public static final Bitmap.CompressFormat DEFAULT_COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG;

    /**
     * Also the tag the retained fragment is found by, so create gets the same fragment back for
     * one FragmentManager.
     */
    private static final String TAG = "ImageCache";

    /**
     * Evicted bitmaps are recycled when set; otherwise they go to the shared bitmap pool.
     */
    boolean recycleBitmaps;

    private final CacheConfig config;
    /**
     * Null when the config disables the memory cache; save and release then do nothing.
     */
    private BitmapLruCache memoryCache;

    private ImageCache(CacheConfig config) {
        this.config = config;

        if (config.memoryCacheEnabled) {
            memoryCache = new BitmapLruCache(this, config.memoryCacheSize);
        }

        if (config.diskCacheEnabled && config.diskCacheDir != null) {
            // Clearing runs before mkdirs, so an existing folder is emptied first and a missing
            // one is then created.
            if (config.clearDiskOnInit) {
                clearDisk();
            }
            config.diskCacheDir.mkdirs();
        }
    }

    /**
     * The cache kept by the activity's retained fragment, made with the given config the first
     * time.
     */
    public static ImageCache create(FragmentManager fragmentManager, CacheConfig config) {
        RetainedFragment fragment = (RetainedFragment) fragmentManager.findFragmentByTag(TAG);

        if (fragment == null) {
            fragment = new RetainedFragment();
            // The add commits asynchronously, so the cache is stored on this fragment object
            // directly below instead of waiting for the fragment to be found by tag.
            fragmentManager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
        }

        // A new fragment has no state yet, so the first call builds the cache; later calls ignore
        // their config argument.
        ImageCache cache = (ImageCache) fragment.state;

        if (cache == null) {
            cache = new ImageCache(config);
            fragment.state = cache;
        }
        return cache;
    }

    /**
     * Writes the bitmaps in memory to the disk folder, one file per key; does nothing while the
     * disk cache is off.
     */
    public final void save() {
        if (memoryCache == null || !config.diskCacheEnabled || config.diskCacheDir == null) {
            return;
        }

        for (Map.Entry<Object, Bitmap> entry : memoryCache.snapshot().entrySet()) {
            // The key's hashCode names the file; for example, the key "a" gives the file 97.
            File file = new File(config.diskCacheDir, String.valueOf(entry.getKey().hashCode()));

            try {
                FileOutputStream out = new FileOutputStream(file);
                entry.getValue().compress(config.compressFormat, config.compressQuality, out);
                out.close();
            } catch (Exception e) {
                // A failure is only logged and skips just that key, so the remaining entries are
                // still written.
                AppUtils2.logDebug(TAG + " save failed: " + e);
            }
        }
    }

    /**
     * Empties the memory cache; the evicted bitmaps go the way evictions go.
     */
    public final void release() {
        if (memoryCache != null) {
            memoryCache.evictAll();
        }
    }

    private void clearDisk() {
        // listFiles returns null when the folder is missing or unreadable, which is why the result
        // is checked.
        File[] files = config.diskCacheDir.listFiles();

        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /**
     * The cache folder on external storage when it is mounted, else in internal storage.
     */
    public static File getDiskCacheDir(Context context, String uniqueName) {
        // getExternalCacheDir can return null even while storage is mounted, and internal storage
        // is used in that case too.
        File base = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
            && context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        return new File(base, uniqueName);
    }

    public static int getBitmapSize(Bitmap bitmap) {
        // Bytes reserved for the bitmap, which can exceed its pixel bytes when the bitmap was
        // reused at a smaller size.
        return bitmap.getAllocationByteCount();
    }
}
