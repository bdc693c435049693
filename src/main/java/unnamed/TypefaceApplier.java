package unnamed;

import android.graphics.Typeface;

/**
 * Applies a loaded typeface to the preview text on the UI thread and updates
 * the adapter's pending load state.
 */
final class TypefaceApplier implements Runnable{
    private BrushLoadTask holder;
    private Typeface typeface;

    TypefaceApplier(BrushLoadTask holder, Typeface typeface) {
        this.holder = holder;
        this.typeface = typeface;
    }
    @Override
    public final void run() {
        // Runs on the UI thread; the counter reset and queue teardown below assume no other thread
        // touches loadingCount.
        if (holder.holder.position == holder.position) {
            holder.holder.previewText.setTypeface(typeface);
            holder.holder.previewText.setLoading(false);
        }
        --holder.brushAdapter.loadingCount;
        // Clamped at zero so a stray extra completion cannot drive the count negative; once
        // nothing is pending the queue is cancelled and dropped so a new one is built on demand.
        if(holder.brushAdapter.loadingCount <= 0) {
            holder.brushAdapter.loadingCount = 0;

            if (holder.brushAdapter.taskQueue != null) {
                holder.brushAdapter.taskQueue.cancelAll();
                holder.brushAdapter.taskQueue = null;
            }
        }
    }
}
