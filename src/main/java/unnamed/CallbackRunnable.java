/*
 * Runnable that hands a stored file object to the task's client listener through onProgress, for
 * posting via the client's handler.
 */
package unnamed;

final class CallbackRunnable implements Runnable {
	private ServerRequestTask task;
	private Object result;

	CallbackRunnable(ServerRequestTask requestTask, Object downloadedFile) {
		this.task = requestTask;
		this.result = downloadedFile;
	}

	@Override
	public final void run() {
		task.request.listener.onProgress(result);
	}
}
