/*
 * Lists the accessories of one type in a ListView, with a title, a description, a download label
 * and a thumbnail on each row. filterByType rebuilds the list from the gallery data and resets all
 * thumbnail state. On a thumbnail cache miss, getView shows a shared placeholder and queues a
 * ThumbnailLoader on a serial task queue. The loader posts a ThumbnailReady to the handler, which
 * caches the bitmap, rebinds the row if it is visible and retires the task. A touch release on a
 * row reports that row's accessory to the select listener.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.LruCache;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldaro.drawinglib.R;
import com.jaldaro.drawinglib.view.RecyclingImageView;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.jaldaro.serverutilities.models.Accessory;

public final class AccessoryAdapter extends ArrayAdapter<Accessory> implements View.OnTouchListener {

    Context context;

    /**
     * Counts thumbnail loads that are queued and not yet finished; ThumbnailReady drops the queue
     * when this count reaches zero.
     */
    int loadingCount;
    /**
     * Holds pending thumbnail loads by list position, so each position is queued at most once
     * until its result arrives or the list is refiltered.
     */
    HashMap<Integer, RunnableTask> loadTasks;
    /**
     * Created by getView on first need and set back to null whenever it is cancelled, so a later
     * miss starts a fresh queue.
     */
    SerialTaskRunner taskQueue;
    Handler handler;
    public ListView listView;

    /**
     * getView and the loaders read this list by position, so it must hold the same items as the
     * ArrayAdapter's own list, which supplies the row count.
     */
    ArrayList<Accessory> accessories;
    public int filterType;

    /**
     * Keys are list positions, not accessories, so the cache has to be emptied whenever the list
     * is refiltered.
     */
    public LruCache<Integer, RecyclingBitmapDrawable> thumbnailCache;

    public RecyclingBitmapDrawable placeholderDrawable;

    public AccessoryDownloadChecker accessoryDownloader;
    public AccessorySelectListener2 accessorySelectListener;

    public AccessoryAdapter(Context context, ListView list2) {
        // The -1 layout resource is never inflated, because getView is overridden.
        super(context, -1, new ArrayList<Accessory>());
        this.context = context;
        this.listView = list2;
        this.accessories = new ArrayList<Accessory>();
        this.loadTasks = new HashMap<Integer, RunnableTask>();
        Bitmap placeholderBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.placeholder);
        this.placeholderDrawable = new RecyclingBitmapDrawable(context.getResources(), placeholderBitmap);
        this.placeholderDrawable.setDisplayed(true);
        this.handler = new Handler();

        this.thumbnailCache = new ThumbnailCache(this, 15);
    }

    public final void filterByType(int type2) {
        this.filterType = type2;

        // Queued loads refer to the old positions, so they are cancelled before the list changes.
        if (this.taskQueue != null) {
            this.taskQueue.cancelAll();
            this.taskQueue = null;
        }

        this.thumbnailCache.evictAll();

        ArrayList<Accessory> filteredList;

        // With no gallery list, the current list is kept as it is.
        if (DialogHelper.galleryData.accessoryList == null) {
            filteredList = this.accessories;
        } else {
            filteredList = new ArrayList<Accessory>();
            for (final Accessory accessory : DialogHelper.galleryData.accessoryList) {
                if (accessory.type == this.filterType) {
                    filteredList.add(accessory);
                }
            }
        }

        this.accessories = filteredList;
        this.loadTasks.clear();

        super.clear();
        super.addAll(this.accessories);
        this.notifyDataSetChanged();
    }

    @Override
    public final View getView(int position, View converView, ViewGroup parent) {
        AccessoryViewHolder viewHolder;
        final Accessory accessory = this.accessories.get(position);
        if (converView == null) {
            converView = View.inflate(this.context, R.layout.gallery_list_item, null);
            viewHolder = new AccessoryViewHolder(this);
            viewHolder.titleView = (TextView) converView.findViewById(R.id.title);
            viewHolder.descriptionView = (TextView) converView.findViewById(R.id.description);
            viewHolder.iconView = (RecyclingImageView) converView.findViewById(R.id.icon);
            viewHolder.actionButton = (Button) converView.findViewById(R.id.button);
            converView.setOnTouchListener(this);
            converView.setTag(viewHolder);
        } else {
            viewHolder = (AccessoryViewHolder) converView.getTag();
        }
        viewHolder.position = position;

        viewHolder.titleView.setText(accessory.title);
        viewHolder.descriptionView.setText(accessory.description);

        // check downloaded or not
        boolean downloaded = (accessory.packageMedia.downloadStatus == 2) &&
                (accessory.selectionMedia.downloadStatus == 2);

        // A status of 2 on both media counts as downloaded. Otherwise the download checker is
        // asked; a yes writes 2 into both statuses and saves the gallery data, so later binds of
        // this row take the fast path.
        if (!downloaded) {
            downloaded = this.accessoryDownloader != null && AccessoryDownloadChecker.isDownloaded(accessory);
            if (downloaded) {
                accessory.packageMedia.downloadStatus = 2;
                accessory.selectionMedia.downloadStatus = 2;
                DialogHelper.saveGalleryData();
                viewHolder.actionButton.setText(this.context.getString(R.string.item_price_downloaded_label));

            } else {
                viewHolder.actionButton.setText(this.context.getString(R.string.item_price_free_label));
            }
        } else {
            viewHolder.actionButton.setText(this.context.getString(R.string.item_price_downloaded_label));
        }

        // Trace: the first bind of position 4 misses, caches the placeholder and queues a load. A
        // rebind before the load ends finds the placeholder and queues nothing. If the placeholder
        // is pushed out first, loadTasks still holds position 4, so no second load is queued.
        final RecyclingBitmapDrawable thumbnail = this.thumbnailCache.get(position);
        if (thumbnail == null) {
            this.thumbnailCache.put(position, this.placeholderDrawable);
            viewHolder.iconView.setImageDrawable(this.placeholderDrawable);

            // add image load background job
            RunnableTask pendingTask = this.loadTasks.get(position);
            if (pendingTask == null) {
                if (taskQueue == null) {
                    taskQueue = new SerialTaskRunner();
                }
                this.loadingCount++;
                final ThumbnailLoader loader = new ThumbnailLoader(this, position);
                final RunnableTask newLoadTask = SerialTaskRunner.createTask(loader);

                this.loadTasks.put(position, newLoadTask);
                taskQueue.execute(newLoadTask);
            }
        } else {
            viewHolder.iconView.setImageDrawable(thumbnail);
        }
        return converView;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Only a touch release selects an item, and returning true consumes every touch event on
        // the row.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            final AccessoryViewHolder holder = (AccessoryViewHolder) v.getTag();
                if (this.accessorySelectListener != null) {
                    this.accessorySelectListener.onAccessorySelected(this.accessories.get(holder.position));
                }
        }
        return true;
    }
}
