/*
 * Holds a save path, play data and a completion runnable until the bytes arrive, then passes all
 * four to host.saveImageFile in one call.
 */
package unnamed;

import com.jaldaro.drawinglib.player.PlayData;

final class ByteArrayCallback implements ResultCallback {

	private DrawingController host;
	private String path;
	private PlayData playData;
	private Runnable onDone;

	ByteArrayCallback(DrawingController drawing, String savePath,
					  PlayData data, Runnable done) {
		this.host = drawing;
		this.path = savePath;
		this.playData = data;
		this.onDone = done;
	}

	@Override
	public final void onResult(byte[] bytes) {
		host.saveImageFile(path, bytes, playData, onDone);
	}
}
