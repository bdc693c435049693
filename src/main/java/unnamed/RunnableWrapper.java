/*
 * Calls the wrapped Runnable's run on the same thread, adding no work of its own.
 */
package unnamed;

final class RunnableWrapper implements Runnable {
    private DrawingController owner;
    private Runnable wrapped;

    RunnableWrapper(DrawingController ctx, Runnable wrapped) {
        this.owner = ctx;
        this.wrapped = wrapped;
    }

    @Override
    public final void run() {
        wrapped.run();
    }
}
