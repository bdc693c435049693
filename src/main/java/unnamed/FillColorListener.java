package unnamed;

/**
 * Sends the chosen color to setImageBackground with a null path.
 */
final class FillColorListener implements ColorCallback {

	private DrawingController host;

	FillColorListener(DrawingController drawing) {
		this.host = drawing;
	}

	@Override
	public final void onColorChanged(int value) {
		DrawingController.setImageBackground(host, null, value);
	}
}
