package unnamed;

import com.jaldaro.drawinglib.player.PlayData;

/**
 * Runnable that calls refreshPlaybackFor with the data and reload flag it holds.
 */
final class PlayDataApplyTask implements Runnable {

	private DrawingController host;
	private PlayData playData;
	private boolean reload;

	PlayDataApplyTask(DrawingController drawing, PlayData data, boolean shouldReload) {
		this.host = drawing;
		this.playData = data;
		this.reload = shouldReload;
	}

	@Override
	public final void run() {
		DrawingController.refreshPlaybackFor(host, playData, reload);
	}
}
