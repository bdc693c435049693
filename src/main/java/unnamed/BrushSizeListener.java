package unnamed;

/**
 * Sends the value to applyValue.
 */
final class BrushSizeListener implements ColorCallback {

	private DrawingController host;

	BrushSizeListener(DrawingController drawing) {
		this.host = drawing;
	}

	@Override
	public final void onColorChanged(int value) {
		DrawingController.applyValue(host, value);
	}
}
