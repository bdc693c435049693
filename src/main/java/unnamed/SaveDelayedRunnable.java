/*
 * Performs the deferred save for a new name: saveImageAs receives the listener's host, the name,
 * true and the listener's onConfirm runnable.
 */
package unnamed;

final class SaveDelayedRunnable implements Runnable {

	private SaveButtonClickListener owner;
	private String fileName;

	SaveDelayedRunnable(SaveButtonClickListener parent, String name) {
		this.owner = parent;
		this.fileName = name;
	}

	@Override
	public final void run() {
		DrawingController.saveImageAs(owner.host, fileName, true, owner.onConfirm);
	}
}
