/*
 * Starts playback of one PlayData file through the host's main controller. The surface-destroyed
 * callback is cleared first, and the file path is placed in a one-item list. On reload the list
 * goes to an existing canvas handler, or a player starts with the reload flag set; otherwise a
 * player starts without it. Afterwards the host's font flag is set, and on API 19 and below its
 * image flag as well.
 */
package unnamed;

import android.os.Build;

import com.jaldaro.drawinglib.player.PlayData;

import java.util.ArrayList;

final class OpenPlayDataRunnable implements Runnable {

	private DrawingController host;
	private PlayData playData;
	private boolean reload;

	OpenPlayDataRunnable(DrawingController drawing, PlayData data, boolean shouldReload) {
		this.host = drawing;
		this.playData = data;
		this.reload = shouldReload;
	}

	@Override
	public final void run() {
		host.drawController.drawView.setSurfaceDestroyedCallback((Runnable) null);
		ArrayList<String> paramList = new ArrayList<>();
		String gbPath = playData.filePath;
		paramList.add(gbPath);

		int currentOrientation = host.activity.getResources().getConfiguration().orientation;
		int reqOrientation = host.activity.getRequestedOrientation();
		// With no main controller nothing is started, but the flags below are still set.
		if (reload && host.mainController != null) {
			if (host.mainController.canvasHandler != null) {
				host.mainController.sendAndPlay(paramList, host.activity);
			} else {
				host.mainController.startPlayer(host.activity, paramList, true, false, reqOrientation);
			}
		} else if (host.mainController != null) {
			host.mainController.startPlayer(host.activity, paramList, false, false, reqOrientation);
		}

		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
			host.imageEnabled = true;
		}
		host.fontEnabled = true;
	}
}
