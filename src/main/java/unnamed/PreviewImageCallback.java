package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * Shows the preview image only once it has loaded; until then the view stays GONE.
 */
final class PreviewImageCallback implements ImageLoadCallback {
	private AccessoryDownloadChecker owner;
	private ProgressBar progressBar;
	private ImageView imageView;

	PreviewImageCallback(
			AccessoryDownloadChecker owner,
			ProgressBar progressBar, ImageView imageView) {
		this.owner = owner;
		this.progressBar = progressBar;
		this.imageView = imageView;
	}

	@Override
	public final void onLoadStart() {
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
		// The spinner is hidden again here because it is shared with the icon load, which may have
		// made it visible.
		progressBar.setVisibility(View.GONE);
		imageView.setImageBitmap(bitmap);
		imageView.setVisibility(View.VISIBLE);
	}
}
