/*
 * Runs when a file step finishes and first cancels any toast the host is showing. On success it
 * stores a PNG snapshot of the draw view in the play data, skipped for the online edition, and
 * then passes the path, data and runnable to saveDrawingFor. A null file shows the save-error
 * toast instead.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.jaldaro.drawinglib.R;
import com.jaldaro.drawinglib.player.PlayData;

import java.io.File;

final class ThumbnailSaveCallback implements FileCallback {

	private DrawingController host;
	private PlayData playData;
	private String path;
	private Runnable onSaved;

	ThumbnailSaveCallback(DrawingController drawing, PlayData data, 
						  String savePath, Runnable done) {
		this.host = drawing;
		this.playData = data;
		this.path = savePath;
		this.onSaved = done;
	}

	@Override
	public final void onFileReady(File file) {
		if (host.toast != null) {
			host.toast.cancel();
			host.toast = null;
		}
		if (file != null) {
			if (!AppUtils2.onlineEdition) {
				Bitmap thumbBmp = host.drawController.drawView.snapshot(true, false, false);
				byte[] thumbData = DrawUtils.bitmapToBytes(thumbBmp, 100,
						Bitmap.CompressFormat.PNG);
				playData.lastRenderedData = thumbData;
			}
			DrawingController.saveDrawingFor(host, path, playData, onSaved);
		} else {
			host.toast = Toast.makeText(host.activity,
					host.activity.getString(R.string.toast_content_drawing_error_save),
					Toast.LENGTH_SHORT);
			host.toast.show();
		}
	}
}
