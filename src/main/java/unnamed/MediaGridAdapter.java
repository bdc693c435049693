/*
 * Shows a grid of images found by a MediaScanThread started in the constructor; its results are
 * appended on the main thread to the parallel lists uris, mediaIds, paths, dates and checked,
 * which are all indexed by grid position. getView reuses cells through GridViewHolder, queues a
 * ThumbnailLoadTask on a SerialTaskRunner for each position whose thumbnail is missing from the
 * LRU cache, and ThumbnailApplyTask later puts the drawable into whichever visible cell shows that
 * position. Check boxes drive a selection mode: checked keeps one flag per item, selectedPositions
 * keeps the order of checking, and each checked cell shows its 1-based place in that order.
 * SelectionListener is told after each change whether none, one or several items are checked.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaldaro.drawinglib.R;
import com.jaldaro.drawinglib.view.RecyclingImageView;

import java.util.ArrayList;
import java.util.HashMap;

public final class MediaGridAdapter extends BaseAdapter implements
		OnCheckedChangeListener {

	/**
	 * Checked positions in the order they were checked; a cell's order number is its index here
	 * plus one.
	 */
	private ArrayList<Integer> selectedPositions;
	public boolean landscape;
	public boolean showMarkers;

	public ArrayList<Uri> uris;
	public ArrayList<String> mediaIds;
	ArrayList<String> paths;
	ArrayList<String> dates;

	/**
	 * Read by ScrollToSelectionTask after a scan: when not -1, the grid jumps to this position,
	 * smooth-scrolls to scrollPosition, and this is reset to -1.
	 */
	public int pendingScrollPosition = -1;
	public int scrollPosition = -1;

	Context context;
	/**
	 * One flag per item, the same length as uris; getView reads it by position in selection mode.
	 */
	ArrayList<Boolean> checked;
	/**
	 * Queued thumbnail tasks by position; ThumbnailApplyTask removes the entry when the result has
	 * been applied.
	 */
	HashMap<Integer, RunnableTask> loadingTasks;
	LruCache<Integer, RecyclingBitmapDrawable> thumbnailCache;
	SerialTaskRunner loader;
	/**
	 * Set while a MediaScanThread runs, so startScan does not start a second one.
	 */
	boolean scanning;
	/**
	 * Count of queued thumbnail loads; ThumbnailApplyTask counts it down and drops the loader when
	 * it reaches zero.
	 */
	int pendingLoads;

	Handler mainHandler;
	private boolean selectionMode;

	public AbsListView gridView;

	public SelectionListener selectionListener;

	public MediaGridAdapter(Context context) {
		super();
		this.context = context;

		mediaIds = new ArrayList<String>();
		uris = new ArrayList<Uri>();
		paths = new ArrayList<String>();
		dates = new ArrayList<String>();
		checked = new ArrayList<Boolean>();
		selectedPositions = new ArrayList<Integer>();
		loadingTasks = new HashMap<Integer, RunnableTask>();

		int cacheSize = 15;
		thumbnailCache = new ThumbnailCache2(this, cacheSize);

		this.selectionMode = false;
		mainHandler = new Handler();

		startScan();
	}

	/**
	 * Rewrites the order numbers of checked cells that are on screen after one is unchecked. Cells
	 * off screen get theirs in getView when shown again.
	 */
	private void refreshOrderNumbers() {
		for (int i = 0; i < selectedPositions.size(); i++) {
			int pos = selectedPositions.get(i);
			View v = AppUtils2.getVisibleChildView(pos, gridView);
			if (v != null) {
				TextView orderTextView = (TextView) v
						.findViewById(R.id.orderLayout)
						.findViewById(R.id.orderText);
				orderTextView.setText("" + (i + 1));
			}
		}
	}

	private void startScan() {
		if (scanning) {
			return;
		}
		scanning = true;

		MediaScanThread scaner = new MediaScanThread(this);
		scaner.start();
	}

	public final Uri getUri(int p) {
		if (p >= 0 && p < uris.size()) {
			return uris.get(p);
		} else {
			return null;
		}
	}

	/**
	 * Returns the uris of checked items in the order they were checked, not grid order.
	 */
	public final ArrayList<Uri> getSelectedUris() {
		ArrayList<Uri> selUrisPaths = new ArrayList<Uri>();
		for (int i = 0; i < selectedPositions.size(); i++) {
			int p = selectedPositions.get(i);
			selUrisPaths.add(uris.get(p));
		}
		return selUrisPaths;
	}

	/**
	 * Clears everything, starts a new scan unless one is still running, and redraws the now empty
	 * grid; the scan's rows arrive later through the main handler.
	 */
	public final void reload() {
		this.clearAll();
		startScan();
		this.notifyDataSetChanged();
	}

	/**
	 * Position -1 applies ch to every item: with true, all positions are listed in grid order;
	 * with false, the list is emptied. Setting the visible boxes fires onCheckedChanged, which
	 * finds the positions already in the list and adds none twice. A single position only updates
	 * its flag. ch also switches selection mode on or off.
	 */
	public final void setItemChecked(boolean ch, int position, View v) {
		this.selectionMode = ch;

		if (position == -1) {
			for (int i = 0; i < checked.size(); i++) {
				checked.set(i, ch);
			}
			selectedPositions.clear();
			for (int i = 0; i < this.getCount(); i++) {
				if (ch) {
					selectedPositions.add(i);
				}
				View view = AppUtils2.getVisibleChildView(i, gridView);
				if (view != null) {
					CheckBox ckb = (CheckBox) view
							.findViewById(R.id.checkBox1);
					ckb.setChecked(ch);
				}
			}
		} else {
			checked.set(position, ch);
		}

		if (v != null) {
			CheckBox checkbox = (CheckBox) v.findViewById(R.id.checkBox1);
			checkbox.setChecked(selectionMode);
		}
		this.notifyDataSetChanged();
	}

	/**
	 * Cancels and drops the loader so queued loads do not run, and evicts the cache, which marks
	 * each drawable as no longer displayed.
	 */
	public final synchronized void clearAll() {
		cancelLoading();
		loadingTasks.clear();
		thumbnailCache.evictAll();
		// Unchecked while the items are still counted, so the check boxes on screen are cleared too.
		setItemChecked(false, -1, null);
		mediaIds.clear();
		uris.clear();
		paths.clear();
		dates.clear();
		checked.clear();
	}

	public final void cancelLoading() {
		if (loader != null) {
			loader.cancelAll();
			loader = null;
		}
	}

	@Override
	public final int getCount() {
		return uris.size();
	}

	@Override
	public final Object getItem(int position) {
		return uris.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View currentView;
		GridViewHolder holder;

		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			int layoutId = landscape ? R.layout.grid_land_layout
					: R.layout.grid_layout;
			currentView = vi.inflate(layoutId, parent, false);
			// The cell keeps a 1.6 aspect ratio: in landscape the height comes from the width (320
			// gives 200.5, truncated to 200), and in portrait the width comes from the height.
			if (landscape) {
				currentView.getLayoutParams().height = (int) (currentView
						.getLayoutParams().width / 1.6f + 0.5f);
			} else {
				currentView.getLayoutParams().width = (int) (currentView
						.getLayoutParams().height / 1.6f + 0.5f);
			}
			holder = new GridViewHolder();
			RecyclingImageView imgview = (RecyclingImageView) currentView
					.findViewById(R.id.imageView1);

			holder.imageView = imgview;
			holder.progressBar = (ProgressBar) currentView
					.findViewById(R.id.progressBar);
			holder.orderLayout = (LinearLayout) currentView
					.findViewById(R.id.orderLayout);
			holder.checkBox = (CheckBox) currentView
					.findViewById(R.id.checkBox1);
			holder.markerIcon = (ImageView) currentView
					.findViewById(R.id.marker);
			// Marker and check box visibility are set only when the cell is inflated; the
			// selection-mode block below resets the check box on every bind.
			if (showMarkers) {
				holder.markerIcon.setVisibility(View.VISIBLE);
			} else {
				holder.markerIcon.setVisibility(View.GONE);
			}
			holder.checkBox.setOnCheckedChangeListener(this);
			if (selectionMode) {
				holder.checkBox.setVisibility(View.VISIBLE);
			} else {
				holder.checkBox.setVisibility(View.GONE);
			}

			currentView.setTag(holder);
			holder.checkBox.setTag(holder);
		} else {
			currentView = convertView;
			holder = (GridViewHolder) currentView.getTag();
		}
		// The position is stored before anything else so the check box listener and
		// ThumbnailApplyTask see the position this cell now shows.
		holder.position = position;

		// With selectedPositions [7, 3], position 3 is at index 1 and shows "2".
		int orderNum = selectedPositions.indexOf(position);
		if (orderNum != -1) {
			TextView orderTextView = (TextView) holder.orderLayout
					.findViewById(R.id.orderText);
			orderTextView.setText("" + (orderNum + 1));
		}

		RecyclingBitmapDrawable drawable = thumbnailCache.get(position);
		// A cached drawable is used only when isRecyclable() is true; otherwise the entry is
		// removed and the thumbnail is loaded again.
		if (drawable != null && drawable.isRecyclable()) {
			holder.progressBar.setVisibility(View.GONE);
			holder.imageView.setImageDrawable(drawable);
		} else {
			thumbnailCache.remove(position);
			RunnableTask loadingTask = loadingTasks.get(position);
			// The spinner is shown only when the view has no drawable, so a reused cell keeps its
			// previous image until the new one is applied.
			if (loadingTask == null) {
				if (holder.imageView.getDrawable() == null) {
					holder.progressBar.setVisibility(View.VISIBLE);
				}
				if (loader == null) {
					loader = new SerialTaskRunner();
				}
				pendingLoads++;
				ThumbnailLoadTask loadingTask2 = new ThumbnailLoadTask(this,
						position, holder);
				RunnableTask task = SerialTaskRunner.createTask(loadingTask2);
				// The task is recorded before execute, so a second getView for this position while
				// it runs finds it and queues nothing.
				loadingTasks.put(position, task);
				loader.execute(task);

			}
		}

		if (selectionMode) {
			// Unchecked cells hide their order number here; checked cells keep whatever visibility
			// the order layout already has.
			boolean selected = checked.get(position);
			if (selected) {
				holder.checkBox.setChecked(true);
			} else {
				holder.checkBox.setChecked(false);
				holder.orderLayout.setVisibility(View.GONE);
			}
			holder.checkBox.setVisibility(View.VISIBLE);
		} else {
			holder.checkBox.setVisibility(View.GONE);
			holder.orderLayout.setVisibility(View.GONE);
		}

		return currentView;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		// The holder in the check box's tag gives the position this cell currently shows.
		GridViewHolder holder = (GridViewHolder) buttonView.getTag();
		int position = holder.position;
		checked.set(position, isChecked);
		int selCount = 0;
		for (int i = 0; i < checked.size(); i++) {
			if (checked.get(i)) {
				selCount++;
			}
		}

		// The listener hears the count after the change. For one checked item it receives the
		// position of the box that just changed, whether that box was checked or unchecked.
		boolean noneSelected = selCount == 0;
		if (noneSelected) {
			selectionMode = false;
			if (selectionListener != null) {
				selectionListener.onNoneSelected();
			}
		} else {
			if (selCount == 1) {
				if (selectionListener != null) {
					selectionListener.onSingleSelected(position);
				}
			} else {
				if (selectionListener != null) {
					selectionListener.onMultipleSelected();
				}
			}
		}

		// When the last box is unchecked, selection mode ends and the position is removed, with no
		// renumbering because nothing stays checked.
		if (!noneSelected) {
			if (isChecked) {
				// A position is listed only once, so re-checking a listed box keeps its place and
				// number.
				if (!selectedPositions.contains(position)) {
					selectedPositions.add(position);
				}
				holder.orderLayout.setVisibility(View.VISIBLE);

				int orderNum = selectedPositions.indexOf(position);
				if (orderNum != -1) {
					TextView orderTextView = (TextView) holder.orderLayout
							.findViewById(R.id.orderText);
					orderTextView.setText("" + (orderNum + 1));
				}

			} else {
				holder.orderLayout.setVisibility(View.GONE);
				// Integer.valueOf makes remove match the value rather than treat the position as a
				// list index.
				boolean removed = selectedPositions
						.remove(Integer.valueOf(position));
				if (removed) {
					refreshOrderNumbers();
				}
			}
		} else {
			holder.orderLayout.setVisibility(View.GONE);
			selectedPositions.remove(Integer.valueOf(position));
		}
	}
}
