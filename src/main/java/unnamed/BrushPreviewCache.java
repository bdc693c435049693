/*
 * Holds up to 15 preview drawables by position. Only an entry pushed out to make room is marked as
 * no longer displayed; an entry that is removed or replaced is not.
 */
package unnamed;

import android.util.LruCache;

final class BrushPreviewCache extends LruCache<Integer, RecyclingBitmapDrawable>
	{
		private BrushAdapter brushAdapter;

		BrushPreviewCache(BrushAdapter adapter, int maxSize)
		{
			super(15);
            this.brushAdapter = adapter;
		}
	
		@Override
		protected final void entryRemoved(boolean evicted, Integer key, RecyclingBitmapDrawable oldDrawable,
										  RecyclingBitmapDrawable newDrawable) {
			if (evicted) {
				oldDrawable.setDisplayed(false);
			}
		}
	}
