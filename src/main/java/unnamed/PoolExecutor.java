/*
 * Executor that forwards each runnable to the shared TaskDispatcher instance.
 */
package unnamed;

import java.util.concurrent.Executor;

final class PoolExecutor implements Executor {

    @Override
    public final void execute(Runnable runnable) 
    {
        TaskDispatcher.getInstance().execute(runnable);
    }

}
