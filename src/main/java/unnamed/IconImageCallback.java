/*
 * Puts a loaded icon bitmap into the detail panel's icon view.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

final class IconImageCallback implements ImageLoadingListener {
	private AccessoryDownloadChecker owner;
	private ProgressBar progressBar;
	private ImageView imageView;

	IconImageCallback(
			AccessoryDownloadChecker owner,
			ProgressBar progressBar, ImageView imageView) {
		this.owner = owner;
		this.progressBar = progressBar;
		this.imageView = imageView;
	}

	@Override
	public final void onLoadingStarted(String url, View view) {
		// The spinner is shared with the preview image and is hidden as soon as the icon starts
		// loading.
		progressBar.setVisibility(View.GONE);
	}

	/**
	 * On failure or cancellation the placeholder icon that createView set stays.
	 */
	@Override
	public final void onLoadingFailed(String url, View view, FailReason reason) {

	}

	@Override
	public final void onLoadingCancelled(String url, View view) {

	}

	@Override
	public final void onLoadingComplete(String url, View view, Bitmap bitmap) {
		imageView.setImageBitmap(bitmap);
	}
}
