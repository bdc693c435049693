/*
 * Lets a RunnableTask report, on the main thread, that its work is done.
 */
package unnamed;

interface TaskCallback {
	void onTaskFinished(RunnableTask task);
}
