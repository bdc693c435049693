/*
 * Holds one process-wide dispatcher whose execute hands each runnable to executeAsync of a single
 * ThreadPoolTaskExecutor, so every caller shares the same worker pool.
 */
package unnamed;

/**
 * The shared runner that PoolExecutor hands its tasks to: each one goes to the worker threads of a
 * ThreadPoolTaskExecutor.
 */
final class TaskDispatcher {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static final TaskDispatcher instance = new TaskDispatcher();

    private final TaskExecutor executor = new ThreadPoolTaskExecutor();

    static TaskDispatcher getInstance() {
        return instance;
    }

    final void execute(Runnable runnable) {
        executor.executeAsync(runnable);
    }
}
