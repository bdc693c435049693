/*
 * Loads one brush image for a position away from the binding path, caches it as a displayed
 * RecyclingBitmapDrawable and posts a BrushLoadedUpdater through the adapter's handler to show it.
 */
package unnamed;

import android.graphics.Bitmap;

import com.jaldaro.drawinglib.R;

final class BrushBitmapLoader implements Runnable {
    final BrushAdapter2 adapter;
    final BrushViewHolder holder;
    final int position;

    BrushBitmapLoader(BrushAdapter2 adapter, int position, BrushViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }
    @Override
    public final void run() {
        // The list may have shrunk since the task was queued, for example after clear().
        if(position >= adapter.brushes.size())
            return;

        BrushItem item = adapter.brushes.get(position);

        Bitmap brush = null;
        // This pixel size is used only by the SVG path; the other paths target itemHeight.
        int lanIconSize = adapter.context.getResources().getDimensionPixelSize(R.dimen.size_in_tool);
        if (adapter.imageMode == 3)
            brush = SvgItem.renderToBitmap(adapter.context, item.url, lanIconSize);
        else if (adapter.imageMode == 2)
            brush = AppUtils2.mediaCache.getBitmapWithOptions(item.url, true, adapter.itemHeight, false, true);
        else
            brush = AppUtils2.mediaCache.getBitmap(item.url, adapter.itemHeight);

        AppLog.debug("BrushAdapter", "pos>>>>>>>" + position + ":bitmap:" + brush);
        System.out.println("pos>>>>>>>" + position + ":bitmap:" + brush + ":url:" + item.url + ":itemHeight:" + adapter.itemHeight);
        RecyclingBitmapDrawable bitmapDrawable = null;
        // When no bitmap is produced, nothing is cached or posted, so the cell keeps its progress
        // bar.
        if (brush != null) {
            if (adapter.imageMode == 1) {
            } else if (adapter.imageMode == 2) {
            }

            bitmapDrawable = new RecyclingBitmapDrawable(adapter.context.getResources(), brush);
            bitmapDrawable.setDisplayed(true);
            // The image is cached before posting, so a rebind that runs first finds it.
            adapter.bitmapCache.put(position, bitmapDrawable);

            adapter.handler.post(new BrushLoadedUpdater(this, bitmapDrawable));
        }
    }
}
