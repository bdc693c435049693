/*
 * Runs background work on a fixed pool of two threads and posts main-thread work through a Handler
 * on the main Looper, created on first use.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.annotation.RestrictTo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class ThreadPoolTaskExecutor extends TaskExecutor {

	@Nullable
	private volatile Handler handler;
	private final Object handlerLock = new Object();

	private ExecutorService executor = Executors.newFixedThreadPool(2);

	@Override
	public final void executeAsync(Runnable runnable) {
		executor.execute(runnable);
	}


	@Override
	public final boolean isOnMainThread() {
		return Looper.getMainLooper().getThread() == Thread.currentThread();
	}

	@Override
	public final void postToMainThread(Runnable runnable) {
		// Double-checked locking: the second null check stops two threads from each creating a
		// handler, and volatile publishes the one that was built.
		if (handler == null) {
			synchronized (handlerLock) {
				if (handler == null) {
					handler = new Handler(Looper.getMainLooper());
				}
			}
		}
		//noinspection ConstantConditions
		handler.post(runnable);
	}
}
