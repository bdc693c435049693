/*
 * Each run starts a new SaveAsyncTask, because an AsyncTask can execute only once; that task reads
 * the panel through this launcher's task field.
 */
package unnamed;

final class SaveTaskLauncher implements Runnable {

	private DrawingController host;

	final DrawingPanel task;

	SaveTaskLauncher(DrawingController drawing, DrawingPanel panel) {
		this.host = drawing;
		task = panel;
	}

	@Override
	public final void run() {
		new SaveAsyncTask(this).execute(new Void[0]);
	}
}
