/*
 * Carries out a confirmed overwrite: it calls saveImageAs with the listener owner's host, the file
 * name, true and the owner's onConfirm runnable.
 */
package unnamed;

final class OverwriteRunnable implements Runnable {

	private OverwriteConfirmListener owner;

	OverwriteRunnable(OverwriteConfirmListener parent) {
		this.owner = parent;
	}

	@Override
	public final void run() {
		DrawingController.saveImageAs(owner.owner.host, owner.fileName, true, owner.owner.onConfirm);
	}
}
