/*
 * Runs on the main handler after a thumbnail decode. It sets the marker icon on the task's holder,
 * puts the drawable, which may be null, into the visible cell now showing that position, and
 * retires the load so later getView calls can queue that position again.
 */
package unnamed;

import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.view.View;

import com.jaldaro.drawinglib.R;

final class ThumbnailApplyTask implements Runnable {
	private ThumbnailLoadTask task;
	private Uri imgUri;
	private RecyclingBitmapDrawable drawable;

	ThumbnailApplyTask(ThumbnailLoadTask task, Uri imgUri,
			RecyclingBitmapDrawable drawable) {
		super();
		this.task = task;
		this.imgUri = imgUri;
		this.drawable = drawable;
	}

	@Override
	public final void run() {

		// Removes any other queued posts of this same runnable from the main handler.
		task.owner.mainHandler.removeCallbacks(this);

		if (task.owner.showMarkers) {
			Point size = null;
			// Reads only the image bounds. The marker is FHD when the long side is within 1920, so
			// 1920x1080 and 1080x1920 are FHD and 2000x1000 is not.
			if (AppUtils2.onlineEdition) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(imgUri.getPath(), options);
				size = new Point(options.outWidth, options.outHeight);

				int w = size.x;
				int h = size.y;
				boolean fhd = true;
				if (w > h) {
					if (w > 1920) {
						fhd = false;
					}
				} else {
					if (h > 1920) {
						fhd = false;
					}
				}
				int markerIcon = fhd ? R.drawable.marker_fhd
						: R.drawable.marker_4k;
				task.holder.markerIcon.setVisibility(View.VISIBLE);
				task.holder.markerIcon.setImageResource(markerIcon);
			} else {
				// 0: no marker, 1: image, anything else: video
				int mediaType = AppUtils2.getMediaTypeFromUri(imgUri);
				if (mediaType != 0) {
					task.holder.markerIcon.setVisibility(View.VISIBLE);
					int markerIcon;
					if (mediaType == 1) {
						markerIcon = R.drawable.image_icon;
					} else {
						markerIcon = R.drawable.video_icon;
					}
					task.holder.markerIcon.setImageResource(markerIcon);
				} else {
					task.holder.markerIcon.setVisibility(View.GONE);
				}
			}
		} else {
			task.holder.markerIcon.setVisibility(View.GONE);
		}

		// The cell is looked up by position instead of using task.holder, because the holder may
		// have been rebound to another position while the decode ran; off-screen positions only
		// keep the cached drawable.
		View view = AppUtils2.getVisibleChildView(task.position,
				task.owner.gridView);
		if (view != null) {
			GridViewHolder viewHolder = (GridViewHolder) view.getTag();
			viewHolder.imageView.setImageDrawable(drawable);
			viewHolder.progressBar.setVisibility(View.GONE);
		}

		// When the last pending load has been applied, the runner is cancelled and dropped; the
		// next cache miss in getView creates a new one. A count below zero is reset to zero.
		task.owner.loadingTasks.remove(task.position);
		task.owner.pendingLoads--;

		if (task.owner.pendingLoads <= 0) {
			task.owner.pendingLoads = 0;
			if (task.owner.loader != null) {
				task.owner.loader.cancelAll();
				task.owner.loader = null;
			}
		}
	}
}
