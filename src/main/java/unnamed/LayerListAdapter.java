/*
 * Backs a list of drawing layers in which each row shows a preview thumbnail, a show/hide icon and
 * a name picked by layer id. setPlayData copies the PlayData's layers into the adapter and points
 * the shared DrawingPlayer at that data. getView then queues a LayerThumbnailTask on a
 * SerialTaskRunner for each position whose preview is not cached, recording it in loadingTasks so
 * that position is not queued again. A row click selects that layer and an icon click toggles its
 * hidden flag; both report to the listener and redraw the list.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.util.LruCache;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaldaro.drawinglib.R;
import com.jaldaro.drawinglib.player.LayerData;
import com.jaldaro.drawinglib.player.PlayData;
import com.jaldaro.drawinglib.view.RecyclingImageView;

import java.util.ArrayList;
import java.util.HashMap;

public final class LayerListAdapter extends BaseAdapter implements
		OnClickListener {

	Context context;
	public LayerListener listener;
	ArrayList<LayerData> layers;
	/**
	 * The one layer whose isSelected flag is set; it is cleared here before another layer is
	 * flagged.
	 */
	private LayerData selectedLayer;
	/**
	 * Row preview height in pixels, fixed at construction from the screen size.
	 */
	int previewHeight;
	/**
	 * Queued thumbnail tasks by position; a position found here is not queued again by getView.
	 */
	HashMap<Integer, RunnableTask> loadingTasks;
	/**
	 * Preview drawables keyed by list position, not by layer id.
	 */
	LruCache<Integer, RecyclingBitmapDrawable> thumbnailCache;
	SerialTaskRunner loader;
	Handler mainHandler;
	DrawingPlayer layerManager;
	/**
	 * Incremented each time getView queues a thumbnail task.
	 */
	int pendingLoads;
	int activeCount;

	Bitmap background;
	private PlayData playData;
	private int selectedIndex;

	public LayerListAdapter(Context context) {
		this.context = context;
		this.layers = new ArrayList<LayerData>();

		int dim;
		if (AppUtils2.getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT) {
			dim = AppUtils2.screenWidth;
		} else {
			dim = AppUtils2.screenHeight;
		}
		// The height is 27.78% of the screen width in portrait, or of the screen height otherwise,
		// rounded to the nearest pixel: 1080 gives 300.024 + 0.5, which truncates to 300.
		previewHeight = (int) (0.2778f * dim + 0.5f);

		loadingTasks = new HashMap<Integer, RunnableTask>();
		int cacheSize = 15;
		thumbnailCache = new LayerCache(this, cacheSize);
		mainHandler = new Handler();
	}

	/**
	 * Drops cached previews, task records and layers. The background bitmap is recycled and
	 * released only while activeCount is zero or less.
	 */
	public final void clear() {
		thumbnailCache.evictAll();
		loadingTasks.clear();
		layers.clear();

		if (activeCount <= 0 && background != null) {
			background.recycle();
			background = null;
		}
		this.notifyDataSetChanged();
	}

	/**
	 * Clears the old selection's flag, takes the first layer whose layerId matches, records its
	 * index, flags it and reports it to the listener.
	 */
	public final void selectLayer(final int layerId) {
		if (selectedLayer != null) {
			selectedLayer.isSelected = false;
		}
		LayerData selected = null;
		for (LayerData layer : layers) {
			if (layer.layerId == layerId) {
				selected = layer;
				break;
			}
		}
		selectedLayer = selected;
		selectedIndex = layers.indexOf(selectedLayer);
		
		selectedLayer.isSelected = true;
		if (listener != null) {
			listener.onLayerSelected(selectedLayer);
		}
		this.notifyDataSetChanged();
	}

	/**
	 * Reuses the shared DrawingPlayer, creating it on first use and otherwise pointing its context
	 * at this adapter's context, then hands it the new play data.
	 */
	public final void setPlayData(PlayData value) {
		playData = value;
		if (DrawingPlayer.instance == null) {
			DrawingPlayer.instance = new DrawingPlayer(context);
		} else {
			DrawingPlayer.instance.context = context;
		}
		layerManager = DrawingPlayer.instance;
		layerManager.playData = value;

		// Cached previews are keyed by position, so they are dropped here because positions now
		// refer to the new data's layers. This happens even when the new data has no layer list,
		// in which case the old layers stay.
		thumbnailCache.evictAll();
		if (value.layers != null) {
			// The layers are copied into a new list, so later changes to the adapter's list do not
			// alter the PlayData's list.
			layers = new ArrayList<LayerData>(value.layers);
			this.notifyDataSetChanged();
		}
	}

	@Override
	public final int getCount() {
		return layers.size();
	}

	@Override
	public final Object getItem(int position) {
		return layers.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		View v;
		LayerViewHolder holder;

		// A new row gets its preview height and a holder stored as its tag; a recycled row reuses
		// the holder already in its tag.
		if (convertView == null) {
			v = View.inflate(context, R.layout.layer_item, null);
			View previewFrame = v.findViewById(R.id.previewView);
			previewFrame.getLayoutParams().height = previewHeight;

			holder = new LayerViewHolder(this);
			holder.preview = (RecyclingImageView) v
					.findViewById(R.id.layer_preview);
			holder.progressBar = (ProgressBar) v
					.findViewById(R.id.progressBar);
			v.setTag(holder);
			v.setOnClickListener(this);
		} else {
			v = convertView;
			holder = (LayerViewHolder) v.getTag();
		}

		holder.position = position;

		// The preview is made visible and the spinner hidden for every row first; only a newly
		// queued load switches them the other way.
		holder.preview.setVisibility(View.VISIBLE);
		holder.progressBar.setVisibility(View.INVISIBLE);

		RecyclingBitmapDrawable drawable = thumbnailCache.get(position);

		RecyclingImageView zoom = (RecyclingImageView) v
				.findViewById(R.id.layer_preview);

		if (drawable == null) {
			// With no cached drawable and no recorded task, a new task is queued and recorded
			// under this position. If a task is already recorded, nothing is queued and the row
			// keeps the state set above.
			RunnableTask loadingTask = loadingTasks.get(position);
			boolean newLoad = loadingTask == null;
			if (newLoad) {
				if (loader == null) {
					loader = new SerialTaskRunner();
				}
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.preview.setVisibility(View.INVISIBLE);

				pendingLoads++;
				LayerThumbnailTask loadingTask2 = new LayerThumbnailTask(this,
						position, holder);
				RunnableTask task = SerialTaskRunner
						.createTask(loadingTask2);
				loader.execute(task);
				loadingTasks.put(position, task);
			}
		} else {
			zoom.setImageDrawable(drawable);
		}

		LayerData layer = layers.get(position);

		ImageView hideIcon = (ImageView) v.findViewById(R.id.show_hide_icon);
		// The icon carries the same holder as the row, so onClick can read the position from
		// either view.
		hideIcon.setTag(holder);
		hideIcon.setImageResource(!layer.hide ? R.drawable.show_layer
				: R.drawable.hide_layer);
		hideIcon.setOnClickListener(this);

		TextView layerNameText = (TextView) v.findViewById(R.id.layer_name);
		int layerNameRes;
		// -2 is the background layer, -1 the sketch layer
		if (layer.layerId == -2) {
			layerNameRes = R.string.bg_layer_name;
		} else if (layer.layerId == -1) {
			layerNameRes = R.string.sketch_layer_name;
		} else {
			layerNameRes = R.string.default_layer_name;
		}
		layerNameText.setText(layerNameRes);

		// The selected layer's row is drawn gray and every other row transparent, so recycled rows
		// never keep an old highlight.
		if (layer.isSelected) {
			v.setBackgroundColor(Color.GRAY);
		} else {
			v.setBackgroundColor(Color.TRANSPARENT);
		}
		return v;
	}

	@Override
	public final void onClick(final View view) {
		// Both the row and its show/hide icon have this listener and the same holder as tag; the
		// view id tells which one was clicked.
		int position = ((LayerViewHolder) view.getTag()).position;
		if (view.getId() == R.id.show_hide_icon) {
			LayerData clicked = layers.get(position);
			// Toggles the hidden flag and reports the new state; notifyDataSetChanged below
			// redraws the icon from that flag.
			clicked.hide = !clicked.hide;
			if (listener != null) {
				if (clicked.hide) {
					listener.onLayerHidden(clicked);
				} else {
					listener.onLayerShown(clicked);
				}
			}
		} else {
			LayerData layer = layers.get(position);
			// Row click: the old selection's flag is cleared before the clicked layer is flagged,
			// so only one layer is flagged at a time.
			if (selectedLayer != null) {
				selectedLayer.isSelected = false;
			}
			selectedLayer = layers.get(position);
			selectedIndex = position;
			selectedLayer.isSelected = true;
			if (listener != null) {
				listener.onLayerSelected(layer);
			}
		}
		this.notifyDataSetChanged();
	}
}
