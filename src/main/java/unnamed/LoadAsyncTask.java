package unnamed;

import android.os.AsyncTask;

/**
 * Runs redo on the panel off the UI thread, then dismisses StyledSpan.
 */
final class LoadAsyncTask extends AsyncTask {

	private LoadTaskLauncher launcher;

	LoadAsyncTask(LoadTaskLauncher taskLauncher) {
		this.launcher = taskLauncher;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		this.launcher.task.redo();
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		// onPostExecute runs on the UI thread, so dismissing here is done on that thread.
		StyledSpan.dismiss();
	}
}
