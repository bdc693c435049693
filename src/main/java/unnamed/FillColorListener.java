package unnamed;

/**
 * Sends the chosen color to setFillColor with a null first argument.
 */
final class FillColorListener implements ColorCallback {

	private DrawingController host;

	FillColorListener(DrawingController drawing) {
		this.host = drawing;
	}

	@Override
	public final void onColorChanged(int value) {
		DrawingController.setFillColor(host, null, value);
	}
}
