package unnamed;

/**
 * Runnable that forwards to DrawingController.applyStickerMaterial for the given host.
 */
final class DrawingStopTask implements Runnable {

	private DrawingController host;

	DrawingStopTask(DrawingController drawing) {
		this.host = drawing;
	}

	@Override
	public final void run() {
		DrawingController.applyStickerMaterial(host);
	}
}
