/*
 * Shows the detail panel's preview image once it has loaded and hides the spinner that it shares
 * with the icon.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

final class PreviewImageCallback implements ImageLoadingListener {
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
	public final void onLoadingStarted(String url, View view) {
		progressBar.setVisibility(View.GONE);
	}

	/**
	 * A failed or cancelled load leaves the preview hidden, as createView set it to GONE.
	 */
	@Override
	public final void onLoadingFailed(String url, View view, FailReason reason) {

	}

	@Override
	public final void onLoadingCancelled(String url, View view) {

	}

	@Override
	public final void onLoadingComplete(String url, View view, Bitmap bitmap) {
		// The preview becomes visible only here.
		progressBar.setVisibility(View.GONE);
		imageView.setImageBitmap(bitmap);
		imageView.setVisibility(View.VISIBLE);
	}
}
