package unnamed;

import android.view.View;

/**
 * This class is used to show the loaded image in the UI thread as required
 * to interact with UI widgets.
 */
final class BrushLoadedUpdater implements Runnable {
    private BrushBitmapLoader task;
    private RecyclingBitmapDrawable drawable;
    BrushLoadedUpdater(BrushBitmapLoader task, RecyclingBitmapDrawable drawable) {
        this.task = task;
        this.drawable = drawable;
    }
    @Override
    public final void run() {
        // A holder rebound to another position since the load keeps that position's image.
        if (task.holder.position == task.position) {
            task.holder.progress.setVisibility(View.GONE);
            task.holder.image.setVisibility(View.VISIBLE);
            task.holder.image.setImageDrawable(drawable);
        }
        // Clearing the pending entry lets the position reload later if its drawable is evicted.
        task.adapter.pendingFutures.remove(task.position);
        --task.adapter.pendingLoads;
        // Clamped at zero; with nothing pending the queue is cancelled and released until the next
        // load.
        if(task.adapter.pendingLoads <= 0) {
            task.adapter.pendingLoads = 0;

            if (task.adapter.loadTaskQueue != null) {
                task.adapter.loadTaskQueue.cancelAll();
                task.adapter.loadTaskQueue = null;
            }
        }
    }
}
