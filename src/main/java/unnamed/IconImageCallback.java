package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * Replaces the placeholder icon once the image loads; failures keep the placeholder.
 */
final class IconImageCallback implements ImageLoadCallback {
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
	public final void onLoadStart() {
		// The spinner is shared with the preview image and is hidden as soon as the icon load
		// begins.
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public final void onLoadFailed() {

	}

	@Override
	public final void onLoadCancelled() {

	}

	@Override
	public final void onImageLoaded(String url, Bitmap bitmap) {
		imageView.setImageBitmap(bitmap);
	}
}
