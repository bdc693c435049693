/*
 * Passes each color reported through ColorCallback to the host's current brush view as its new
 * color.
 */
package unnamed;

final class BrushColorListener implements ColorCallback {

	private DrawingController host;

	BrushColorListener(DrawingController drawing) {
		this.host = drawing;
	}

	@Override
	public final void onColorChanged(int value) {
		host.brushView.setColor(value);
	}
}
