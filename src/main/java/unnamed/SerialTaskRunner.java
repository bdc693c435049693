/*
 * Tracks and starts RunnableTasks and removes each one as it reports finished. New tasks bind to
 * whichever runner was constructed last, through the static current field.
 */
package unnamed;

import java.util.ArrayList;

public class SerialTaskRunner implements TaskCallback {
	ArrayList<RunnableTask> tasks;
	private static TaskCallback current;

	public SerialTaskRunner() {
		tasks = new ArrayList();
		current = this;
	}

	public static RunnableTask createTask(Runnable runnable) {
		RunnableTask task = new RunnableTask(runnable, current);
		// The identity hash serves as the task id, so submitting the same task object again
		// matches its stored entry.
		int hash = task.hashCode();
		task.taskId = hash;
		task.work = runnable;
		return task;
	}

	private void enqueue(RunnableTask task) {
		for (int i = 0; i < this.tasks.size(); ++i) {
			RunnableTask stored = this.tasks.get(i);
			// A task that is already stored is replaced in place and not executed again, since an
			// AsyncTask may run only once.
			if (stored != null && stored.taskId == task.taskId) {
				this.tasks.set(i, task);
				return;
			}
		}

		this.tasks.add(task);
		task.execute(new Void[0]);
	}

	public final void cancelAll() {
		if (this.tasks != null) {
			for (int i = 0; i < this.tasks.size(); ++i) {
				RunnableTask task = this.tasks.get(i);
				if (task != null) {
					// Cancelled tasks skip onPostExecute, so the clear() below is what drops them
					// from the list.
					task.cancel(true);
				}
			}

			this.tasks.clear();
		}

	}

	public final void execute(RunnableTask task) {
		if (task != null) {
			this.enqueue(task);
		}

	}

	@Override
	public void onTaskFinished(RunnableTask task) {
		this.tasks.remove(task);
	}
}
