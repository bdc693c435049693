/*
 * Draws only when the holder is still bound to the task's position, then releases the load
 * bookkeeping; when the pending count reaches zero it cancels and discards the adapter's queue.
 */
package unnamed;

/**
 * Sets a loaded drawable on the UI thread and updates the adapter's
 * pending load state.
 */
final class DrawableApplier implements Runnable{
    private BrushLoadTask holder;
    private RecyclingBitmapDrawable drawable;

    DrawableApplier(BrushLoadTask holder, RecyclingBitmapDrawable drawable) {
        this.holder = holder;
        this.drawable = drawable;
    }
    @Override
    public final void run() {
        if (holder.holder.position == holder.position)
            holder.holder.recyclingImage.setImageDrawable(drawable);
        holder.brushAdapter.loadTasks.remove(holder.position);
        // Clamping at zero keeps an extra call from driving the count negative.
        --holder.brushAdapter.loadingCount;
        if(holder.brushAdapter.loadingCount <= 0) {
            holder.brushAdapter.loadingCount = 0;

            if (holder.brushAdapter.taskQueue != null) {
                holder.brushAdapter.taskQueue.cancelAll();
                holder.brushAdapter.taskQueue = null;
            }
        }
    }
}
