/*
 * Runs a Runnable on an AsyncTask background thread, then on the main thread reports itself
 * finished to its owner, which must be non-null.
 */
package unnamed;

import android.os.AsyncTask;

public final class RunnableTask extends AsyncTask {
	Runnable work;
	int taskId;
	private TaskCallback owner;

	public RunnableTask(Runnable runnable, TaskCallback callback) {
		work = runnable;
		owner = callback;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		work.run();
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		owner.onTaskFinished(this);
	}
}
