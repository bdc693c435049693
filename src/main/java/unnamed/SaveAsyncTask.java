package unnamed;

import android.os.AsyncTask;

/**
 * Runs undo on the panel off the UI thread, then dismisses StyledSpan.
 */
final class SaveAsyncTask extends AsyncTask {

	private SaveTaskLauncher launcher;

	SaveAsyncTask(SaveTaskLauncher taskLauncher) {
		this.launcher = taskLauncher;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		this.launcher.task.undo();
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		// onPostExecute runs on the UI thread, so dismissing here is done on that thread.
		StyledSpan.dismiss();
	}
}
