/*
 * Feeds a grid of brush thumbnails, keeps a single selection and loads each image away from the
 * binding path. getView binds a new or recycled cell and shows a cached drawable when that
 * position's cache entry is usable. Otherwise it shows a progress bar and enqueues a
 * BrushBitmapLoader on a SerialTaskRunner that is created when first needed. The loader fills
 * bitmapCache and posts a BrushLoadedUpdater through handler to swap the image in. pendingFutures,
 * pendingLoads and loadTaskQueue are shared with those two classes, which remove the entry,
 * decrement the count and drop the queue at zero. Selection is held both in selectedPosition and
 * in each BrushItem's selected flag, and selectPosition and touch handling update the two
 * together.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaldaro.drawinglib.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This class is used to display the brush images in the gridview.
 */
public final class BrushAdapter2 extends BaseAdapter implements View.OnTouchListener
{
    Context context;
    /**
     * The caller's list itself is held, so clear() empties that same list object, and every item
     * is read by position.
     */
    ArrayList<BrushItem> brushes;
    private int highlightColor;

    /**
     * Cell image height in pixels; 0 keeps the layout's own size, and the loaders pass this value
     * as their target height.
     */
    public int itemHeight;
    /**
     * Chooses the loader's decode path: 3 renders an SVG, 2 uses getBitmapWithOptions, and any
     * other value uses getBitmap.
     */
    public int imageMode;

    /**
     * Maps a position to its queued task, so a position whose load is still pending is not
     * enqueued again; BrushLoadedUpdater removes the entry when the image arrives.
     */
    HashMap<Integer, RunnableTask>  pendingFutures;
    SerialTaskRunner loadTaskQueue;
    /**
     * Number of enqueued loads not yet applied; when BrushLoadedUpdater brings it to zero it
     * cancels and nulls loadTaskQueue, and getView creates a new queue on the next cache miss.
     */
    int pendingLoads;

    /**
     * Drawables keyed by list position; clear() evicts all of them along with the list.
     */
    LruCache<Integer, RecyclingBitmapDrawable> bitmapCache;
    /**
     * Created on the constructing thread, so loader results are posted back to that thread's
     * looper.
     */
    Handler handler;

    /**
     * When set, shows the selected brush's title, or the default text when nothing is selected.
     */
    public TextView selectedLabel;
    /**
     * -1 means no selection; otherwise it is an index into brushes whose item has selected set.
     */
    public int selectedPosition = -1;
    private String defaultText;
    public ItemSelectListener listener;

    /**
     * Height-to-width ratio of a cell image: the width is itemHeight / scale rounded, so a height
     * of 120 with scale 1.5 gives a width of 80.
     */
    public float scale;

    private final String logTag = "BrushAdapter";

    public BrushAdapter2(Context context, ArrayList<BrushItem> brushes) {
        this.context = context;
        this.brushes = brushes;
        this.pendingFutures = new HashMap<>();

        // Holds up to 30 drawables; evicted ones are marked as no longer displayed.
        this.bitmapCache = new BrushBitmapCache(this, 30);

        highlightColor =  this.context.getResources().getColor(R.color.footer_background);
        defaultText = this.context.getString(R.string.brush_default_text);

        handler = new Handler();

        scale = 1f;
    }

    /**
     * Cancels queued loads and forgets pending ones before emptying the list, then resets the
     * selection and evicts every cached drawable.
     */
    public final void clear() {
        if(loadTaskQueue != null)
            loadTaskQueue.cancelAll();
        pendingFutures.clear();

        this.brushes.clear();
        selectedPosition = -1;
        bitmapCache.evictAll();

        notifyDataSetChanged();
    }

    /**
     * Clears the old item's flag before setting the new one, so at most one item is marked. A
     * position at or past getCount() clears the selection, and -1 clears it through the else
     * branch because the inner check skips it.
     */
    public final void selectPosition(final int pos) {
        if(selectedPosition != -1)
            brushes.get(selectedPosition).selected = false;

        if(pos >= getCount())
            selectedPosition = -1;
        else {
            selectedPosition = pos;
            if(selectedPosition != -1)
                brushes.get(selectedPosition).selected = true;
        }

        notifyDataSetChanged();
    }

    /**
     * Matches in two passes: first a case-insensitive match on the whole URL, then on just the
     * name after the last '/'. Anything from the last '|' on is dropped first, so 'set/soft.png|2'
     * becomes 'set/soft.png', which in the second pass also matches an item 'other/SOFT.png'. With
     * no match the selection is cleared.
     */
    public final void selectByUrl(String url) {
        if(url.contains("|"))
            url = url.substring(0, url.lastIndexOf('|'));

        for(int i=0; i<brushes.size(); i++) {
            if(brushes.get(i).url.equalsIgnoreCase(url)) {
                selectPosition(i);
                return;
            }
        }

        // lastIndexOf returns -1 when there is no '/', so the whole string is used as the name.
        String shortName = url.substring(url.lastIndexOf('/') + 1);
        for(int i=0; i<brushes.size(); i++) {
            BrushItem item = brushes.get(i);
            String itemName = item.url.substring(item.url.lastIndexOf('/') + 1);
            if(itemName.equalsIgnoreCase(shortName)) {
                selectPosition(i);
                return;
            }
        }

        selectPosition(-1);
    }

    public final void disableAll() {
        for(BrushItem item : brushes) {
            item.disabled = true;
        }
        notifyDataSetChanged();
    }

    /**
     * Re-enables and selects only the first item whose URL matches case-insensitively; with no
     * match nothing changes.
     */
    public final void enableItem(String url) {
        for(int i=0; i<brushes.size(); i++) {
            BrushItem item = brushes.get(i);
            if(item.url.equalsIgnoreCase(url)) {
                item.disabled = false;
                selectPosition(i);
                return;
            }
        }
    }

    @Override
    public final int getCount() {
        return brushes.size();
    }

    @Override
    public final Object getItem(int i) {
        return brushes.get(i);
    }

    @Override
    public final long getItemId(int i) {
        // Ids are positions, so they do not stay stable across list changes.
        return i;
    }

    /**
     * This method queues a BrushBitmapLoader for brush images that are not
     * cached yet.
     */
    @Override
    public final View getView(int position, View viewToUse, ViewGroup parent) {

        BrushItem brush = brushes.get(position);

        BrushViewHolder holder;
        if (viewToUse == null) {
            viewToUse = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.grid_brush_layout, null);
            holder = new BrushViewHolder();

            holder.progress = viewToUse.findViewById(R.id.progressBar);
            holder.image = viewToUse.findViewById(R.id.imageView1);
            // Sizing happens only when a cell is inflated, so a later change to itemHeight or
            // scale does not resize recycled cells.
            if(itemHeight != 0) {
                holder.image.getLayoutParams().height = itemHeight;
                holder.image.getLayoutParams().width = Math.round(itemHeight / scale);
            }
            holder.checkMark = viewToUse.findViewById(R.id.brush_select_check);
            viewToUse.setTag(holder);
            // The touch listener is attached once per inflated cell and reads the position from
            // the holder, which is updated on every bind.
            viewToUse.setOnTouchListener(this);

            if(position == selectedPosition)
                brush.selected = true;
        } else {
            holder = (BrushViewHolder) viewToUse.getTag();
        }
        // Rebinding a recycled cell moves its holder to the new position; pending loads compare
        // against this to decide whether their image still belongs here.
        holder.position = position;

        // The label is left unchanged when another position is bound while a selection exists.
        if(this.selectedLabel != null && selectedPosition == position) {
            this.selectedLabel.setText(brush.title);
        } else if(this.selectedLabel != null && selectedPosition == -1) {
            this.selectedLabel.setText(defaultText);
        }

        if(brush.selected) {
            viewToUse.setBackgroundColor(highlightColor);
            holder.checkMark.setVisibility(View.VISIBLE);
        }
        else {
            viewToUse.setBackgroundColor(0);
            holder.checkMark.setVisibility(View.INVISIBLE);
        }

        RecyclingBitmapDrawable drawable = bitmapCache.get(position);

        // A cached drawable that reports it cannot be recycled is dropped and reloaded instead of
        // shown.
        if(drawable != null && !drawable.isRecyclable()) {
            bitmapCache.remove(position);
            drawable = null;
        }

        System.out.println("in get view>>>>>>>>>>>" + drawable + ":pos:" + position);
        if (drawable == null) {
            RunnableTask task = pendingFutures.get(position);
            // When a task for this position is already queued, nothing new is enqueued; that first
            // task delivers the image to the holder it was given.
            if (task == null) {
            /* Show progress bar and enqueue a loading task, since the image is not cached. */
                holder.progress.setVisibility(View.VISIBLE);
                holder.image.setVisibility(View.GONE);

                if (loadTaskQueue == null) {
                    loadTaskQueue = new SerialTaskRunner();
                }
                // Counted before enqueuing, so the count already includes this task when
                // BrushLoadedUpdater decrements it.
                ++pendingLoads;
                SerialTaskRunner taskQueue = loadTaskQueue;
                task = SerialTaskRunner.createTask(new BrushBitmapLoader(this, position, holder));
                taskQueue.execute(task);
                pendingFutures.put(position, task);
            }
        } else {
            holder.progress.setVisibility(View.GONE);
            holder.image.setVisibility(View.VISIBLE);
            holder.image.setImageDrawable(drawable);
        }

        float alpha;
        // Disabled items are drawn at half opacity and their cell is disabled.
        if(brush.disabled) {
            alpha = 0.5f;
            viewToUse.setEnabled(false);
        } else {
            alpha = 1f;
            viewToUse.setEnabled(true);
        }
        viewToUse.setAlpha(alpha);

        return viewToUse;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning true on ACTION_DOWN keeps the rest of the gesture coming to this listener; the
        // press highlight is skipped for disabled items.
        if(motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            final BrushViewHolder holder = (BrushViewHolder) view.getTag();
            final int position = holder.position;
            final BrushItem brush = brushes.get(position);

            if(!brush.disabled)
                view.setBackgroundColor(highlightColor);
            return true;
        } else if(motionEvent.getAction() == MotionEvent.ACTION_UP) {
            // The press highlight is cleared here; notifyDataSetChanged then rebinds and repaints
            // the selected cell with the highlight.
            view.setBackgroundColor(0);

            final BrushViewHolder holder = (BrushViewHolder) view.getTag();
            final int position = holder.position;
            final BrushItem brush = brushes.get(position);

            if(selectedPosition != -1)
                brushes.get(selectedPosition).selected = false;

            brush.selected = true;
            selectedPosition = position;
            notifyDataSetChanged();

            // The listener is called after the refresh is requested, with the tapped position.
            if(listener != null)
                listener.onItemSelected(position);
            return true;
        } else if(motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            view.setBackgroundColor(0);
            return true;
        }

        // Other actions, such as ACTION_MOVE, are not consumed.
        return false;
    }
}
