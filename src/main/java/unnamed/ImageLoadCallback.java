/*
 * Receives the thumbnail load events that FileGridAdapter.getView starts for one cell, holding
 * that cell's ViewHolder and the position it was bound to. The start event shows the cell's
 * progress bar and clears its image. Completion, failure and cancellation each remove the position
 * from adapter.loadingPositions, so a later bind may load it again. Completion also picks the
 * marker icon and copies the cached thumbnail to the entry's local path.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import com.jaldaro.drawinglib.R;

import java.io.File;

import kr.co.jaldaro.serverutilities.models.GBFFile;

final class ImageLoadCallback implements ImageLoadingListener {
	private FileGridAdapter adapter;
	private ViewHolder holder;
	private int position;

	ImageLoadCallback(FileGridAdapter adapter, ViewHolder holder, int position) {
		this.adapter = adapter;
		this.holder = holder;
		this.position = position;
	}

	@Override
	public final void onLoadingFailed(String url, View view, FailReason reason) {
		holder.progressBar.setVisibility(View.GONE);
		adapter.loadingPositions.remove((Integer)position);
	}

	@Override
	public final void onLoadingComplete(String url, View view, Bitmap bitmap) {
		// dirName here is the stored entry's local path, derived before the load started.
		GBFFile file = adapter.category.getFile(position);
		if (file == null)
			return;
		
		if (adapter.showMarkers) {
			if (AppUtils2.onlineEdition) {
				// Read only the image bounds to pick the resolution marker
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = true;
				
				File boundsFile = new File(file.dirName);
				// Until the local copy exists, the bounds are read from the loader's disk cache
				// entry for this url.
				if (!boundsFile.exists() && AppUtils2.imageLoader.getDiskCache().get(url) != null)
					boundsFile = AppUtils2.imageLoader.getDiskCache().get(url);
				BitmapFactory.decodeFile(boundsFile.getPath(), opts);				
				Point imageSize = new Point(opts.outWidth, opts.outHeight);
				
				boolean _4k = true;
				// The longer side decides the marker. A landscape image over 1920 wide or a
				// portrait one over 1920 tall counts as 4K.
				if (imageSize.x > imageSize.y)
					_4k = imageSize.x > 1920 ? true : false;
				else
					_4k = imageSize.y > 1920 ? true : false;
				
				holder.marker.setVisibility(View.VISIBLE);
			    holder.marker.setImageResource(_4k ? R.drawable.marker_4k : R.drawable.marker_fhd);
			}
			else {
				int markerCode = AppUtils2.getMediaTypeFromUri(Uri.fromFile(new File(file.dirName)));
				// Code 0 hides the marker, code 1 shows the image icon, and any other code shows
				// the video icon.
				if (markerCode != 0) {
					holder.marker.setVisibility(View.VISIBLE);
					if (markerCode == 1)
						holder.marker.setImageResource(R.drawable.image_icon);
					else
						holder.marker.setImageResource(R.drawable.video_icon);
				}
				else
					holder.marker.setVisibility(View.GONE);
			}
		}
		else
			holder.marker.setVisibility(View.GONE);

		File localFile = new File(file.dirName);
		
		// Copy the cached thumbnail to the local path when it is not there yet
		if (!localFile.exists()) {
			File cachedFile = AppUtils2.imageLoader.getDiskCache().get(url);
			if (cachedFile == null || !cachedFile.exists())
				cachedFile = null;
			
			try {
				// Sync failures are ignored so the copy is still attempted.
				AppUtils2.syncFile(cachedFile);
			} catch (Exception e) { }
			
			AppUtils2.copyFile(cachedFile, localFile);
			// The entry's height becomes 2 once the copy is made.
			file.height = 2;
			
			try {
				AppUtils2.syncFile(localFile);
			} catch (Exception e) { }
		}
		
		holder.progressBar.setVisibility(View.GONE);
		adapter.loadingPositions.remove((Integer)position);
	}

	@Override
	public final void onLoadingStarted(String url, View view) {
		holder.progressBar.setVisibility(View.VISIBLE);
		holder.image.setImageDrawable(null);
	}
	
	@Override
	public final void onLoadingCancelled(String url, View view) {
		adapter.loadingPositions.remove((Integer)position);
	}
}
