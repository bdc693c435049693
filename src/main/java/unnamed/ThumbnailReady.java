/*
 * Runs on the adapter's handler thread with a loaded thumbnail. It caches the thumbnail, rebinds
 * the row if that position is on screen, and retires the load. Once no loads remain, it drops the
 * task queue.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

final class ThumbnailReady implements Runnable{
	private Bitmap bitmap;
	private ThumbnailLoader loader;
	
	ThumbnailReady(ThumbnailLoader loader, Bitmap bm)
	{
		this.loader = loader;
		this.bitmap = bm;
	}
	@Override
	public final void run()
	{
		// remove reports evicted as false, so the shared placeholder held here is not marked as
		// undisplayed.
		loader.adapter.thumbnailCache.remove(loader.position);
		RecyclingBitmapDrawable rDrawable = new RecyclingBitmapDrawable(loader.adapter.context.getResources(), bitmap);
		rDrawable.setDisplayed(true);
		loader.adapter.thumbnailCache.put(loader.position, rDrawable);
		
		int fvisible = loader.adapter.listView.getFirstVisiblePosition();
		int lvisible = loader.adapter.listView.getLastVisiblePosition();
		for(int i = fvisible; i<=lvisible; i++)
		{
			if(loader.position == i)
			{
				View v = loader.adapter.listView.getChildAt(i-fvisible);
				// The rebind finds the new drawable in the cache and sets it on the row.
				loader.adapter.listView.getAdapter().getView(i, v, loader.adapter.listView);
				break;
			}
		}
		
		// cleanup
		loader.adapter.loadTasks.remove(loader.position);
        --loader.adapter.loadingCount;
		// getView recreates the queue on its next cache miss.
		if (loader.adapter.loadingCount <= 0)
		{
			loader.adapter.loadingCount = 0;
			if (loader.adapter.taskQueue != null)
			{
				loader.adapter.taskQueue.cancelAll();
				loader.adapter.taskQueue = null;
			}
		}
	}
	
}
