/*
 * Shows a detail panel for one gallery accessory and downloads its two archive files, selection
 * first and package second, then hands both to an ExtractPackageTask. Accessories waiting to
 * download sit in queue, and its head is the one being fetched. pendingFiles holds that head's two
 * files, while position and order on the accessory track which file is next. ServerApiClient
 * reports back through onProgress, onFinish and onComplete, which move on to the second file,
 * extract after it, and then start the next queued accessory. The click listeners and the
 * extraction task read and write this object's package-private fields directly.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldaro.drawinglib.R;

import java.io.File;
import java.util.ArrayList;

import kr.co.jaldaro.serverutilities.connection.HttpConstants.EXECUTION_STATE;
import kr.co.jaldaro.serverutilities.connection.HttpConstants.INVOCATION_TYPE;
import kr.co.jaldaro.serverutilities.models.Accessory;
import kr.co.jaldaro.serverutilities.models.Accessory.AccessoryFile;
import kr.co.jaldaro.serverutilities.models.PrivateGalleryData;

public final class AccessoryDownloadChecker implements RequestCallback {
	Context context;
	View detailView;
	ProgressBar downloadProgress;
	View downloadLayout;
	Button downloadButton;
	TextView downloadMsg;
	ServerApiClient downloader;
	public EventListener listener;

	/**
	 * Accessories the user asked to download, oldest first; index 0 is the one being fetched, and
	 * onComplete and the cancel listener take it as the current item. Null until the first
	 * download click.
	 */
	ArrayList<Accessory> queue;
	/**
	 * The current accessory's selection and package files, in that order; entry position - 1 is
	 * the next file to fetch. The list is cleared once both files are done or the download is
	 * cancelled.
	 */
	ArrayList<AccessoryFile> pendingFiles;
	/**
	 * Set while a gallery fetch is outstanding so that loadGallery starts at most one; onComplete
	 * clears it on success and on failure alike.
	 */
	private boolean requesting;
	private Bitmap placeholderBitmap;

	public AccessoryDownloadChecker(Context context) {
		this.context = context;

		placeholderBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.placeholder);
	}
	
	/**
	 * Returns true only when both files exist and neither has status 4. A file on disk shorter
	 * than its totalLength is deleted and counts as missing, so a broken download starts over. The
	 * package is checked first, so if it is short the selection file is not examined on that call.
	 */
	public static boolean isDownloaded(Accessory item) {
		AccessoryFile package$ = item.packageMedia;
		if(package$.downloadStatus == 4) return false;
		
		File package_ = new File(package$.localPath);
		if(package_.exists() && package_.length() < package$.totalLength) {
			package_.delete();
			return false;
		}
		
		AccessoryFile selection = item.selectionMedia;
		if(selection.downloadStatus == 4) return false;
		
		File selection_ = new File(selection.localPath);
		if(selection_.exists() && selection_.length() < selection.totalLength) {
			selection_.delete();
			return false;
		}
		
		return package_.exists() && selection_.exists();
	}

	public final View createView(Accessory item) {
        // The panel is inflated once and reused for each accessory; ExtractPackageTask clears
        // detailView after a successful extraction, so the next call inflates a new one.
        if(detailView == null) {
        	detailView = View.inflate(context, R.layout.home_gallery_item_details, null);
		}

		TextView title = (TextView) detailView.findViewById(R.id.title);
		TextView description = (TextView) detailView.findViewById(R.id.description);
		ImageView previewImage = (ImageView) detailView.findViewById(R.id.previewImage);
		ImageView iconImage = (ImageView) detailView.findViewById(R.id.icon);
		ProgressBar previewProgress = (ProgressBar) detailView.findViewById(R.id.preview_pb);

		// Resets what the previous accessory left behind: the placeholder icon, the spinner on,
		// and the preview hidden until PreviewImageCallback shows the loaded bitmap.
		iconImage.setImageBitmap(placeholderBitmap);
		previewProgress.setVisibility(View.VISIBLE);

		previewImage.setImageBitmap(null);
		previewImage.setVisibility(View.GONE);

		AppUtils2.imageLoader.loadImage(
				item.iconMedia.url,
				new IconImageCallback(this, previewProgress, iconImage));
		AppUtils2.imageLoader.loadImage(
				item.previewMedia.url,
				new PreviewImageCallback(this, previewProgress, previewImage));

		title.setText(item.title);
		description.setText(item.description);

		// The download widgets are looked up again on every call because the listeners and the
		// extraction task all write through these fields.
		downloadProgress = (ProgressBar) detailView.findViewById(R.id.downloadProgress);
		downloadLayout = detailView.findViewById(R.id.downloadLayout);
		downloadLayout.setVisibility(View.INVISIBLE);
		downloadButton = (Button) detailView.findViewById(R.id.downloadButton);
		downloadButton.setVisibility(View.VISIBLE);
		downloadMsg = (TextView) detailView.findViewById(R.id.downloadMsg);
	
		detailView.findViewById(R.id.cancel).setOnClickListener(new CancelDownloadClickListener(this));
		downloadButton.setOnClickListener(new DownloadButtonClickListener(this, item));
		updateButtonState(item);
		return detailView;
	}
	
	public final void loadGallery() {
		// Drops the call while a fetch is outstanding. The context must be an Activity for the
		// cast to succeed.
		if(requesting) return;
		requesting = true;
		new ServerApiClient(this, (Activity) context).fetchAccessories(DialogHelper.galleryData);
	}

	@Override
	public final void onProgress(Object data) {
		if(data instanceof AccessoryFile) {
			AccessoryFile file = (AccessoryFile) data;
			Accessory item = DialogHelper.galleryData.findAccessoryByMedia(file);
			
			// Icon and preview images of the gallery also report here; only the two archive files
			// update the download panel.
			boolean preview = DialogHelper.galleryData.hasIconMedia(file) || DialogHelper.galleryData.hasPreviewMedia(file);
			if(preview) return;
			// A gallery reloaded during the download holds new instances; the accessory being
			// downloaded is the head of the queue.
			if(item == null) item = queue.get(0);

			// Each call advances position. After startDownload sets 1 of 2, the first file's call
			// shows (1/2) and leaves position at 2; the second shows (2/2) and leaves 3, which
			// onComplete reads to decide what comes next.
			String state = context.getString(R.string.download_accessory_msg)+" ("+(item.position++)+"/"+item.order+")";
			downloadMsg.setText(state);
			downloadProgress.setMax(100);
			downloadProgress.setProgress(0);
		}
	}

	@Override
	public final void onComplete(Object data, INVOCATION_TYPE type, EXECUTION_STATE state, final ServerApiClient client) {
		// For a gallery fetch, the new data replaces the shared DialogHelper.galleryData and is
		// saved, and event 7 goes to the listener whether or not the fetch succeeded.
		if(type == INVOCATION_TYPE.ACCESSORY) {
			if (state == EXECUTION_STATE.RESPONSE_SUCCESS) {
				DialogHelper.galleryData = (PrivateGalleryData) data;
				DialogHelper.saveGalleryData();

				if(listener != null) listener.onEvent(7, null);
			} else {
				if(listener != null) listener.onEvent(7, null);
			}
			
			requesting = false;
		} else {
			AccessoryFile file = (AccessoryFile) data;
			
			if (state == EXECUTION_STATE.RESPONSE_SUCCESS || state == EXECUTION_STATE.RESPONSE_ALREADY_DOWNLOADED) {		
				Accessory found = DialogHelper.galleryData.findAccessoryByMedia(file);
				// As in onProgress, a reloaded gallery leaves the head of the queue as the item.
				final Accessory item = found != null ? found : queue.get(0);

				// With order 2, position 2 means one file is done and the next is fetched from
				// pendingFiles[1]; position 3 means both are done.
				if(item.position <= item.order) {
					StyledSpan.dismiss();
					// With position 2 this fetches index 1, the package file.
					client.downloadAccessory(pendingFiles.get(item.position - 1), false);
				} else {
					// Both files are done, so pendingFiles is emptied and the gallery data is
					// saved. Extraction then runs off the main thread with the package path first
					// and the selection path second, the order extractPackages reads them in.
					pendingFiles.clear();
					DialogHelper.saveGalleryData();

					ExtractPackageTask extractor = new ExtractPackageTask(this);
					String[] pair = {
						item.packageMedia.localPath,
						item.selectionMedia.localPath
					};

					extractor.execute(pair);

					// The finished accessory is the head of the queue; removing it and starting
					// the new head chains queued downloads while the previous extraction runs.
					if(!queue.isEmpty()) {
						queue.remove(0);
						if(queue.isEmpty()) return;
						Accessory item_ = queue.get(0);
						startDownload(item_);
					}
				}
			} else {
				// On failure the panel goes back to the button with a retry label, and the queue
				// and pendingFiles stay as they are.
				downloadButton.setVisibility(View.VISIBLE);
				downloadLayout.setVisibility(View.INVISIBLE);
				downloadButton.setText(context.getString(R.string.item_price_retry_label));

				Toast.makeText(context, context.getString(R.string.toast_package_download_failed), Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public final void onRequestStart(INVOCATION_TYPE type, Object param) {}
	
	public final void downloadAccessory(AccessoryFile file) {
		downloader = new ServerApiClient(this, (Activity) context);
		downloader.downloadAccessory(file, false);
	}

	void updateButtonState(Accessory item) {
		// Accessories lacking either file are left in the idle layout that createView set.
		if(item.selectionMedia == null || item.packageMedia == null) return;
	
		downloadButton.setEnabled(true);
		downloadButton.setText(context.getString(R.string.item_price_free_label));

		if (isDownloaded(item)) {
			downloadLayout.setVisibility(View.INVISIBLE);
			downloadButton.setVisibility(View.VISIBLE);
			downloadButton.setEnabled(false);
			downloadButton.setText(context.getString(R.string.item_price_downloaded_label));
		} else if (item.packageMedia.downloadStatus == 4 ||
				item.selectionMedia.downloadStatus == 4) {
			// status 4: one of the files is being downloaded, show its progress
			downloadButton.setVisibility(View.INVISIBLE);
			downloadLayout.setVisibility(View.VISIBLE);

			downloadProgress.setIndeterminate(false);

			// onProgress has already advanced position, so position - 1 is the file being fetched,
			// for example (1/2) during the first one.
			String state = context.getString(R.string.download_accessory_msg) + " (" + (item.position - 1) + "/" + item.order + ")";
			downloadMsg.setText(state);
			AccessoryFile toCheck;

			if (item.packageMedia.downloadStatus == 4)
				toCheck = item.packageMedia;
			else toCheck = item.selectionMedia;

			// The percentage is taken from whichever file has status 4, with the package checked
			// first; 512 of 2048 bytes gives 25.
			float percentage = (float) toCheck.downloadedLength / (float) toCheck.totalLength * 100.0F;
			downloadProgress.setProgress((int) percentage);
		} else if(queue != null && queue.contains(item)) {
			downloadButton.setVisibility(View.INVISIBLE);
			downloadLayout.setVisibility(View.VISIBLE);
			downloadProgress.setIndeterminate(true);
			downloadMsg.setText(context.getString(R.string.download_queued_msg));
		}
	}

	@Override
	public final void onFinish(Object data) {
		if(data instanceof AccessoryFile) {
			AccessoryFile file = (AccessoryFile) data;

			boolean preview = DialogHelper.galleryData.hasIconMedia(file) || DialogHelper.galleryData.hasPreviewMedia(file);
			if(preview) return;

			// For example, 1536 of 2048 bytes gives 75; the float division keeps the fraction
			// until the cast truncates it.
			float percentage = (float) file.downloadedLength / (float) file.totalLength * 100.0F;
			downloadProgress.setProgress((int) percentage);
		}
	}

	void startDownload(Accessory item) {
		downloadProgress.setIndeterminate(false);
		downloadProgress.setMax(100);
		downloadProgress.setProgress(0);

		// This is the same setup as the first click in DownloadButtonClickListener, and it expects
		// pendingFiles to be empty so that the selection file lands at index 0.
		item.position = 1;
		item.order = 2;

		if(pendingFiles == null) pendingFiles = new ArrayList<AccessoryFile>();
		pendingFiles.add(item.selectionMedia);
		pendingFiles.add(item.packageMedia);
		downloadAccessory(pendingFiles.get(0));
	}
}
