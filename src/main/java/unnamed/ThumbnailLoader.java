/*
 * Runs on the adapter's task queue, loading one accessory icon synchronously from its
 * percent-decoded URL and posting the bitmap to the handler in a ThumbnailReady.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;

import kr.co.jaldaro.serverutilities.models.Accessory;

final class ThumbnailLoader implements Runnable
	{
		final int position;
		final AccessoryAdapter adapter;

		ThumbnailLoader(AccessoryAdapter ad, int pos)
		{
			this.adapter = ad;
			this.position = pos;
		}
	
		@Override
		public final void run()
		{
			// A position past the end is skipped, for example after a refilter has shortened the
			// list.
			if ( position >= adapter.accessories.size() )
				return;
			final Accessory item = adapter.accessories.get(position);
			Bitmap result = AppUtils2.imageLoader.loadImageSync(Uri.decode(item.iconMedia.url), null, null);
			adapter.handler.post(new ThumbnailReady(this, result));
		}
	}
