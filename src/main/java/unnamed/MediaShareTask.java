/*
 * Turns each chosen file into a JPEG preview and a .gbf export, then hands the resulting URIs to
 * the listener. For each file it builds a PlayData, renders it to a bitmap beside the play data's
 * path and starts a ZipExportTask. All tasks share one uris list through their UriCollector, which
 * posts ShareCompletion on the handler once the shared pending count runs out.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;

import com.jaldaro.drawinglib.player.PlayData;
import com.kbeanie.multipicker.api.entity.ChosenFile;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class MediaShareTask implements Runnable {
	private List files;
	private boolean portrait;
	private Activity activity;
	final Handler handler;
	final UriCallback listener;

	MediaShareTask(List files, boolean portrait, Activity activity, Handler handler, UriCallback listener) {
		this.files = files;
		this.portrait = portrait;
		this.activity = activity;
		this.handler = handler;
		this.listener = listener;
	}

	@Override
	public final void run() {
		ArrayList uris = new ArrayList();
		for (Iterator iterator = files.iterator(); iterator.hasNext();) {
			ChosenFile file = (ChosenFile) iterator.next();
			AppLog.debug("AppUtils", (new StringBuilder("in handle share>>>>>>>>>>"))
					.append(file.getOriginalPath()).append(":mime:").append(file.getMimeType()).toString());
			// A MIME type such as "image/png" counts as an image; anything else is treated as a
			// video.
			boolean isImage = file.getMimeType().contains("image");
			float defaultRatio;
			// Default aspect ratio: 0.5625 is 9:16 for portrait and 1.7778 about 16:9 for
			// landscape.
			if (portrait)
				defaultRatio = 0.5625F;
			else
				defaultRatio = 1.7778F;
			PlayData playData = PlayData.createNew(file.getOriginalPath(), activity, defaultRatio, isImage);
			AppUtils2.fillDefaultFileInfo(activity, playData);
			String name = playData.filePath;
			// Only the text after the last '.' is replaced, so "/x/a.b.mp4" becomes "/x/a.b.jpg".
			int index = name.lastIndexOf('.');
			if (index != -1)
				name = name.substring(0, index);
			String outputPath = (new StringBuilder(String.valueOf(name))).append(".jpg").toString();
			String originalPath;
			if (isImage)
				originalPath = file.getOriginalPath();
			else
				originalPath = AppUtils2.createVideoThumbnailFile(activity, file.getOriginalPath());
			int exifRotation = AppUtils2.getExifRotation(originalPath);
			playData.background.mediaOrientation = exifRotation;
			File output = new File(outputPath);
			Bitmap final_bitmap = AppUtils2.renderBitmap(activity, playData);
			try {
				FileOutputStream fos = new FileOutputStream(output);
				final_bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, fos);
				fos.close();
				// Write errors are swallowed, so the .gbf export below still runs even if the
				// preview was not saved.
				new MediaScanNotifier(activity, output, null);
			} catch (Exception e) {
			}
			AppLog.debug("AppUtils", (new StringBuilder("ioriginalPath>>>>>>>"))
					.append(originalPath).append(":isImage:").append(isImage).append(":fi:").append(playData.filePath)
					.toString());
			String playPath = playData.filePath;
			int playDataIndex = playPath.lastIndexOf('.');
			if (playDataIndex != -1)
				playPath = playPath.substring(0, playDataIndex);
			// The export path uses the same base as the JPEG, e.g. "/x/a.mp4" gives "/x/a.gbf".
			String gbf_path = (new StringBuilder(String.valueOf(playPath))).append(".gbf").toString();
			ZipExportTask task = new ZipExportTask(activity, gbf_path);
			task.listener = new UriCollector(this, uris);
			task.execute(new PlayData[] { playData });
		}

	}
}
