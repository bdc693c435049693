/*
 * Decodes one grid item's scaled thumbnail, caches it by position, and posts a ThumbnailApplyTask
 * to the main handler. A position past the current list, as after clearAll, or a null uri ends the
 * task with nothing posted.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;

final class ThumbnailLoadTask implements Runnable {
	final MediaGridAdapter owner;
	final int position;
	final GridViewHolder holder;
	
	ThumbnailLoadTask(MediaGridAdapter owner, final int position, final GridViewHolder holder) {
		this.owner = owner;
		this.position = position;
		this.holder = holder;
	}

	@Override public final void run() {
		if (position >= owner.uris.size()) {
			return;
		}
		Uri imgUri = owner.uris.get(position);
		if (imgUri == null) {
			return;
		}

		Bitmap thumb = AppUtils2.decodeFileScaled(imgUri.getPath());
		RecyclingBitmapDrawable drawable = null;
		if (thumb != null) {
			drawable = new RecyclingBitmapDrawable(
					owner.context.getResources(), thumb);

			// The drawable is marked displayed before caching; ThumbnailCache2 marks it
			// undisplayed again when it is evicted.
			drawable.setDisplayed(true);
			owner.thumbnailCache.put(position, drawable);
		}
		// Posted for a failed decode too (no drawable), so the spinner goes and the load is counted.
		Runnable r = new ThumbnailApplyTask(this, imgUri, drawable);
		owner.mainHandler.post(r);
	}
}
