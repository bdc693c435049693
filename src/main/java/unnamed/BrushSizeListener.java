/*
 * Bridges a ColorCallback to the host's text color: each reported value goes to
 * DrawingController.applyTextColor together with the held host.
 */
package unnamed;

/**
 * Sends the value to applyTextColor.
 */
final class BrushSizeListener implements ColorCallback {

	private DrawingController host;

	BrushSizeListener(DrawingController drawing) {
		this.host = drawing;
	}

	@Override
	public final void onColorChanged(int value) {
		DrawingController.applyTextColor(host, value);
	}
}
