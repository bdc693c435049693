/*
 * Runs one Runnable on an AsyncTask background thread, then the optional second one on the main
 * thread after it finishes. The task returns no result.
 */
package unnamed;

import android.os.AsyncTask;

final class RunnableAsyncTask extends AsyncTask {
	
	private Runnable backgroundTask;
	private Runnable completionTask;
	
	RunnableAsyncTask(Runnable background, Runnable runnable) {
		backgroundTask =background;
		completionTask =runnable;		
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		backgroundTask.run();
		
		return null;
	}
	@Override
	protected final void onPostExecute(Object result) {
		if(completionTask!=null)completionTask.run();
		
	}
	

}
