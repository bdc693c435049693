/*
 * Abstract executor contract: run work in the background, report whether the caller is on the main
 * thread, and post work to the main thread.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;

@RestrictTo(value={RestrictTo.Scope.LIBRARY_GROUP})
public abstract class TaskExecutor {

    public abstract void executeAsync(@NonNull Runnable runnable);
    public abstract boolean isOnMainThread();
    public abstract void postToMainThread(@NonNull Runnable runnable);
}
