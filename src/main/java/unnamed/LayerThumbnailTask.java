/*
 * Background job that renders one layer into a new bitmap by pointing the adapter's shared layer
 * manager at a scaled canvas, then posts the result to the main thread. On the main thread the
 * bitmap is wrapped, cached by position and shown only if the row still displays that position.
 * The adapter's pending-load count is lowered in every case, and the last finished load shuts the
 * loader down.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.jaldaro.drawinglib.player.LayerData;

/**
 * Draws one layer of the drawing, at the list's preview height, on the loader's thread, then
 * caches it and shows it in its row on the main thread.
 */
final class LayerThumbnailTask implements Runnable {
    private final LayerListAdapter adapter;
    private final int position;
    private final LayerViewHolder holder;

    LayerThumbnailTask(LayerListAdapter adapter, int position, LayerViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void run() {
        Bitmap thumbnail = null;
        // A position past the end of the list, or an unknown canvas size, gives no bitmap, but the
        // main-thread step below still runs so the pending count still drops.
        if (position < adapter.layers.size() && DrawingPanel.canvasWidth > 0 && DrawingPanel.canvasHeight > 0) {
            LayerData layer = adapter.layers.get(position);
            // Scaled to the preview height with the aspect ratio kept: a 1600x1200 canvas with
            // previewHeight 120 gives scale 0.1 and a 160x120 thumbnail. Math.max keeps the width
            // at least 1.
            float scale = (float) adapter.previewHeight / DrawingPanel.canvasHeight;
            thumbnail = Bitmap.createBitmap(Math.max(1, Math.round(DrawingPanel.canvasWidth * scale)),
                    adapter.previewHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(thumbnail);
            canvas.scale(scale, scale);
            // All tasks share the layer manager, so setting its canvas and loading the layer must
            // happen as one locked step.
            synchronized (adapter.layerManager) {
                adapter.layerManager.canvas = canvas;
                adapter.layerManager.loadLayer(layer);
            }
        }
        final Bitmap result = thumbnail;
        adapter.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Removed first so the position no longer counts as loading, even when no bitmap
                // was made.
                adapter.loadingTasks.remove(position);
                if (result != null) {
                    RecyclingBitmapDrawable drawable = new RecyclingBitmapDrawable(adapter.context.getResources(), result);
                    drawable.setDisplayed(true);
                    adapter.thumbnailCache.put(position, drawable);
                    // A recycled row may show another position by now; in that case the bitmap is
                    // only cached.
                    if (holder.position == position) {
                        holder.preview.setImageDrawable(drawable);
                        holder.preview.setVisibility(View.VISIBLE);
                        holder.progressBar.setVisibility(View.INVISIBLE);
                    }
                }
                if (--adapter.pendingLoads <= 0 && adapter.loader != null) {
                    // Reset to zero in case more completions arrived than loads were counted.
                    adapter.pendingLoads = 0;
                    adapter.loader.cancelAll();
                    adapter.loader = null;
                }
            }
        });
    }
}
