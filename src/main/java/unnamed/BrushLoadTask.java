/*
 * Loads one brush preview for a BrushAdapter position, run from the adapter's serial task queue.
 * For an image-path row, the image is decoded through the media cache with its height bounded by
 * previewHeight. It is wrapped as a displayed drawable, stored in the adapter's bitmap cache and
 * posted to the handler in a DrawableApplier. For a font row, the typeface is loaded and posted in
 * a TypefaceApplier. A null result posts nothing.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Typeface;

final class BrushLoadTask implements Runnable {
		final PreviewHolder holder;
		final int position;
		final BrushAdapter brushAdapter;

		BrushLoadTask(BrushAdapter adapter, int index, PreviewHolder recyclingHolder)
		{
			this.brushAdapter = adapter;
			this.position = index;
			this.holder = recyclingHolder;
		}
	
		@Override
		public final void run() {
			// if there are image texture views
			if (brushAdapter.imagePaths != null && brushAdapter.imagePaths.get(position) != null){
				String path = brushAdapter.imagePaths.get(position);
				int maxHeight = brushAdapter.previewHeight;
				Bitmap result = AppUtils2.mediaCache.getBitmap(path, maxHeight);

				if (result != null) {
                    RecyclingBitmapDrawable rDrawable = new RecyclingBitmapDrawable(brushAdapter.context.getResources(), result);
                    rDrawable.setDisplayed(true);
                    brushAdapter.bitmapCache.put(position, rDrawable);

                    brushAdapter.handler.post(new DrawableApplier(this, rDrawable));
                }
			}else{	// if there are font views
				String name = brushAdapter.fontNames.get(position);
				Typeface result = AppUtils2.mediaCache.getTypeface(name);
				if (result != null) {
                    brushAdapter.handler.post(new TypefaceApplier(this, result));
				}
			}
		}
	}
