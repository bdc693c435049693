/*
 * An LRU cache holding 30 entries that releases what it drops during DataPool.clearCache. Only
 * evictions that happen while the pool's recycleOnEvict flag is on recycle bitmaps or release
 * AnimationPlayer objects, and each counts down the pool's pendingRecycles toward its empty
 * callback.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.LruCache;

final class DataPoolCache extends LruCache
{
    private DataPool pool;

    DataPoolCache(DataPool datapool, int i)
    {
        // The limit is fixed at 30, whatever value i carries.
        super(30);
        pool = datapool;
    }

    @Override
    protected final void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue)
    {
        // Explicit removes and replaced values arrive with evicted false, so they are never
        // released here.
        if(pool.recycleOnEvict && evicted)
        {
            if(oldValue instanceof Bitmap) 
            {
                ((Bitmap)oldValue).recycle();
            } else if(oldValue instanceof AnimationPlayer) {
                ((AnimationPlayer)oldValue).release();
            }
            // Counted for every evicted entry, whatever its type, to match the cache.size() taken
            // in clearCache.
            pool.pendingRecycles--;
            if(pool.pendingRecycles <= 0)
            {
                pool.pendingRecycles = 0;
                if(pool.onEmptyCallback != null)
                    pool.onEmptyCallback.run();
            }
        }
    }
}
