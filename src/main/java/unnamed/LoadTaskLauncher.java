/*
 * Each run starts a new LoadAsyncTask, because an AsyncTask can execute only once; that task reads
 * the panel through this launcher's task field.
 */
package unnamed;

final class LoadTaskLauncher implements Runnable {

	private DrawingController host;

	final DrawingPanel task;

	LoadTaskLauncher(DrawingController drawing, DrawingPanel panel) {
		this.host = drawing;
		task = panel;
	}

	@Override
	public final void run() {
		new LoadAsyncTask(this).execute(new Void[0]);
	}
}
