package unnamed;

public class TaskRunner {

	public int height;
	public int width;
	public float scale;
	/** The effect chosen for the tool these settings belong to. */
	public int effectType;
	public int effectSubType;
	public float effectSpeed;

	public static void runInBackground(Runnable backgroundTask, Runnable completionTask) {
		RunnableAsyncTask runner = new RunnableAsyncTask(backgroundTask, completionTask);
		Void[] empty = new Void[0];
		// Each call starts a new task; execute must be called from the main thread for
		// onPostExecute to run there.
		runner.execute(empty);
	}

}
