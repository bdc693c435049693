/*
 * Shows a category's files as grid cells with a thumbnail, a title, an optional marker, a
 * selection checkbox and a download state. getView stores a ViewHolder in each cell's tag. It
 * starts a thumbnail load through ImageLoadCallback for positions not in loadingPositions, and it
 * works out the download state from queuedPaths and from the local image and .gbf files.
 * startDownload either toggles a checkbox in selection mode or hands the file to the hosting
 * HomeActivity and records its .gbf URL. onDownloadFinished, onDownloadRemoved and updateProgress
 * then refresh the visible cells, so gridView must be assigned before they run.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldaro.drawinglib.HomeActivity;
import com.jaldaro.drawinglib.R;
import com.filippudak.ProgressPieView.ProgressPieView;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.io.File;
import java.util.ArrayList;

import kr.co.jaldaro.serverutilities.models.GBFFile;
import kr.co.jaldaro.serverutilities.models.GalleryData;

public final class FileGridAdapter extends BaseAdapter implements View.OnTouchListener, CompoundButton.OnCheckedChangeListener {
	/**
	 * Source of every cell. getCount, getItem and getView read its files list by position.
	 */
	public GalleryData.Category category;
	/**
	 * Read when a cell is inflated, and by ImageLoadCallback to decide whether to show a marker
	 * icon.
	 */
	public boolean showMarkers;
	/**
	 * Must be assigned by the caller before any method that reads visible positions or child views
	 * runs.
	 */
	public GridView gridView;
	/**
	 * Picks the landscape or portrait cell layout and which side of the cell is derived from the
	 * other.
	 */
	public boolean landscape;
	/**
	 * May be null. onCheckedChanged calls show when the checked count reaches 1 and hide when it
	 * drops to 0.
	 */
	public VisibilityListener actionListener;
	
	/**
	 * Checked positions in the order they were checked. An item is added when its box goes on (or
	 * by select-all) and removed when it goes off, so the list never holds duplicates.
	 */
	public ArrayList<Integer> checkedPositions;
	
	/**
	 * One flag per position, filled from category.files in the constructor. Nothing shown here
	 * grows it afterwards, and getView and onCheckedChanged index it by position.
	 */
	private ArrayList<Boolean> checkedStates;
	/**
	 * When true, cells show their checkboxes and startDownload toggles a box instead of
	 * downloading.
	 */
	private boolean selectionMode;	
	private Context context;
	
	/**
	 * Set only by removeAll. From then on getCount reports 0, and nothing here clears it.
	 */
	private boolean removed;
	/**
	 * Package-private so ImageLoadCallback can remove its position when a load ends. While a
	 * position is listed, getView does not start another thumbnail load for it.
	 */
	ArrayList<Integer> loadingPositions;
	/**
	 * .gbf URLs handed to HomeActivity that have not yet finished or been removed. getView uses
	 * them to show the queued or progress overlay.
	 */
	private ArrayList<String> queuedPaths;
	
	public FileGridAdapter (Context context, GalleryData.Category category) {
		this.context = context;
		this.category = category;
		checkedStates = new ArrayList<Boolean>();
		checkedPositions = new ArrayList<Integer>();
		for (int i = 0; i < category.files.size(); i++) {
			checkedStates.add(false);
		}
		selectionMode = false;
		loadingPositions = new ArrayList<Integer>();
		queuedPaths = new ArrayList<String>();
	}
	
	// A file counts as downloaded once both its preview image and its .gbf file exist locally
	private static boolean isDownloaded(GBFFile file) {
		// Fills dirName on the stored entry itself, so calling this has a side effect that getView
		// relies on. For example, width 7 and url ending "a.jpg" give
		// "<external>/<downloadPath>/template_file_7.jpg". With width 0 the URL's last segment is
		// used as the file name.
		if (file.dirName == null && file.url != null) {
			String downloadDir = Environment.getExternalStorageDirectory() + "/" + DialogHelper.downloadPath + "/";
			File pathHandle = new File(downloadDir);
			if (!pathHandle.exists())
				pathHandle.mkdirs();
			String extension = file.url.substring(file.url.lastIndexOf('.'));
			
			if (file.width > 0) {
				file.dirName = downloadDir + "template_file_" + file.width + extension;
			}
			else {
				String fileName = file.url.substring(file.url.lastIndexOf('/') + 1);
			    file.dirName = downloadDir + fileName;
			}
		}
		
		if (file.dirName == null)
			return false;
		
		int lastDotPos = file.dirName.lastIndexOf('.');
		// Both checked names swap the extension after the last dot. For example,
		// ".../template_file_7.jpg" becomes ".../template_file_7.png" (or ".jpg") and
		// ".../template_file_7.gbf".
		String imageFileName = file.dirName.substring(0, lastDotPos) + (AppUtils2.onlineEdition ? ".png" : ".jpg");
		String gbfFileName = file.dirName.substring(0, lastDotPos) + ".gbf";
		
		File imageFile = new File(imageFileName);
		File gbfFile = new File(gbfFileName);
		
		return imageFile.exists() && gbfFile.exists();
	}
	
	public View findViewForFile(String url) {
		String fileName = url.substring(0, url.lastIndexOf('.'));
		for (int i = gridView.getFirstVisiblePosition(); i <= gridView.getLastVisiblePosition(); i++) {
			GBFFile file = category.getFile(i);
			if (file.url != null) {
				String currentName = file.url.substring(0, file.url.lastIndexOf('.'));
				if (currentName.equals(fileName))
					return AppUtils2.getVisibleChildView(i, gridView);
			}
		}
		
		return null;
	}
	
	public final void clearItems() {
		// Empties the category's own list, so any other holder of this category sees it empty too.
		// checkedStates keeps its old length.
		category.files.clear();
		notifyDataSetChanged();
	}
	
	public final void startDownload(View touchedView) {
		// Expects a cell view whose tag is the ViewHolder set in getView.
		ViewHolder holder = (ViewHolder)touchedView.getTag();
		
		if (selectionMode) {
			// Only flips the box. onCheckedChanged, fired by setChecked, updates checkedStates,
			// checkedPositions and the listener.
			holder.checkBox.setChecked(!checkedStates.get(holder.position));
			notifyDataSetChanged();
			return;
		}
		
		GBFFile file = category.getFile(holder.position);
		// Entries whose height is 5, 3 or 1 are not queued from here.
		if (file.height == 5)
			return;
		
		if (file.height == 3 || file.height == 1)
			return;
		
		if (FileGridAdapter.isDownloaded(file)) {
			Toast.makeText(context, context.getString(R.string.toast_already_downloaded), Toast.LENGTH_SHORT).show();
			return;
		}
		
		file.url = file.url.substring(0, file.url.lastIndexOf('/') + 1) + file.gbfFileName;
		if (!file.url.contains(".gbf"))
			file.url += ".gbf";
		// The rewritten URL is the de-duplication key, so a second tap on a queued file does
		// nothing.
		if (queuedPaths.contains(file.url))
			return;

		View progressLayout = holder.progressLayout;
		// Shows an empty pie at once, before the activity reports any progress.
		progressLayout.findViewById(R.id.doneView).setVisibility(View.GONE);
		ProgressPieView pieView = holder.progressPieView;
		pieView.setVisibility(View.VISIBLE);
		progressLayout.setVisibility(View.VISIBLE);
		pieView.setProgress(0);
		holder.retryView.setVisibility(View.GONE);
		
		HomeActivity activity = (HomeActivity)context;
		activity.queueDownload(file);
		// Removed again by onDownloadFinished or onDownloadRemoved.
		queuedPaths.add(file.url);
	}
	
	public final void onDownloadFinished(GBFFile file) {
		// Removes the entry's current url, which equals the key startDownload stored once the url
		// has been rewritten there.
		queuedPaths.remove(file.url);
		int firstPos = gridView.getFirstVisiblePosition();
		int lastPos = gridView.getLastVisiblePosition();
		
		// Rebind the visible cells so their download state is refreshed
		for (int i = firstPos; i <= lastPos; i++) {
			// Child index is position minus first visible position. Passing the existing child to
			// getView rebinds it in place without notifyDataSetChanged.
			View view = gridView.getChildAt(i - firstPos);
			gridView.getAdapter().getView(i, view, gridView);
		}
	}
	
	public final void setSelection(boolean selected, int position, View touchedView) {
		// The mode follows the given state even for a single position, so unselecting one item
		// also switches selection mode off.
		selectionMode = selected;
		
		// -1 applies the state to every item
		if (position == -1) {
			for (int i = 0; i < checkedStates.size(); i++) {
				checkedStates.set(i, selected);
			}
			
			checkedPositions.clear();
			if (selected) {
				for (int i = 0; i < checkedStates.size(); i++)
					checkedPositions.add(i);
			}
			
			for (int i = 0; i < getCount(); i++) {
				// Only on-screen cells are updated. Each setChecked that changes a box fires
				// onCheckedChanged, which may call show or hide on the listener.
				View view = AppUtils2.getVisibleChildView(i, gridView);
				if (view != null) {
					CheckBox cb1 = (CheckBox)view.findViewById(R.id.checkBox1);
					cb1.setChecked(selected);
				}
			}
		}
		else {
			// A single position changes only checkedStates. checkedPositions is updated by
			// onCheckedChanged when the touched view's box changes below.
			checkedStates.set(position, selected);
		}

		if (touchedView != null) {
			// The touched cell's box follows the mode. For example, setSelection(true, p, v)
			// enters selection mode with v's item checked.
			CheckBox cb1 = (CheckBox)touchedView.findViewById(R.id.checkBox1);
			cb1.setChecked(selectionMode);
		}
		
		notifyDataSetChanged();
	}
	
	public final void removeAll() {
		// Entries with a positive width are marked as old templates by width before the gallery
		// data is saved.
		for (int i = 0; i < category.files.size(); i++) {
			GBFFile file = category.getFile(i);
			if (file.width > 0)
				DialogHelper.galleryData.policy.markTemplateOld(file.width);
		}
		
		DialogHelper.saveGalleryData();
		
		// Hides every cell through getCount without deleting any file.
		removed = true;
		
		// Clearing the memory cache drops already decoded thumbnails. The loader is then resumed.
		AppUtils2.imageLoader.getMemoryCache().clear();
		AppUtils2.imageLoader.resume();
		
		notifyDataSetChanged();
	}
	
	public final void onDownloadRemoved(GBFFile file) {
		// The key is rebuilt from the url's folder plus gbfFileName, so it does not depend on
		// whether file.url was already rewritten by startDownload.
		String url = file.url.substring(0, file.url.lastIndexOf('/') + 1) + file.gbfFileName;
		queuedPaths.remove(url);
		
		int firstPos = gridView.getFirstVisiblePosition();
		int lastPos = gridView.getLastVisiblePosition();
		
		for (int i = firstPos; i <= lastPos; i++) {
			View view = gridView.getChildAt(i - firstPos);
			gridView.getAdapter().getView(i, view, gridView);
		}
	}
	
	public final void updateProgress(GBFFile file) {
		View childView = findViewForFile(file.url);
		if (childView != null) {
			ProgressPieView pieView = (ProgressPieView)childView.findViewById(R.id.progressPieView);
			// lastModified is the amount done and fileSize the total. For example, 512 of 2048
			// gives 25. With fileSize 0, a positive amount gives Infinity, which casts to
			// Integer.MAX_VALUE and is clamped to 100, while 0/0 gives NaN, which casts to 0.
			int progress = (int)((float)file.lastModified / (float)file.fileSize * 100f);
			pieView.setProgress(progress > 100 ? 100 : progress);
		}
	}
	
	@Override
	public final int getCount() {
		// removed overrides the list size, so the grid stays empty after removeAll.
		if (removed)
			return 0;
		else
			return category.files.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.category.getFile(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder viewHolder;
		GBFFile file = this.category.getFile(position);
		
		if (convertView == null) {
			LayoutInflater inflater;
			inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			int id = landscape ? R.layout.grid_land_file_layout : R.layout.grid_file_layout;
			view = inflater.inflate(id, parent, false);
			
			ViewGroup.LayoutParams params = view.getLayoutParams();
			if (params != null) {
				// Keeps a 1.6 ratio between the cell's sides. For example, landscape width 320
				// gives height (int)(200 + 0.5) = 200, and portrait height 320 gives width 200.
				if (landscape)
					params.height = (int)(params.width / 1.6f + 0.5f);
				else
					params.width = (int)(params.height / 1.6f + 0.5f);
			}
			
			viewHolder = new ViewHolder();
			viewHolder.progressBar = (ProgressBar)view.findViewById(R.id.progressBar);
			viewHolder.image = (ImageView)view.findViewById(R.id.image);
			viewHolder.ribbon = (ImageView)view.findViewById(R.id.ribbon);
			viewHolder.title = (TextView)view.findViewById(R.id.title);
			// Title and marker visibility set here apply only on inflation. The title is set again
			// for every bind below, and the marker is set by ImageLoadCallback.
			if (file.title != null)
				viewHolder.title.setText(file.title);
			else
				viewHolder.title.setVisibility(View.GONE);
			viewHolder.ribbon.setVisibility(View.GONE);
			viewHolder.marker = (ImageView)view.findViewById(R.id.marker);
			if (showMarkers)
				viewHolder.marker.setVisibility(View.VISIBLE);
			else
				viewHolder.marker.setVisibility(View.GONE);
			
			viewHolder.orderLayout = (LinearLayout)view.findViewById(R.id.orderLayout);
			viewHolder.checkBox = (CheckBox)view.findViewById(R.id.checkBox1);
			// The checkbox's tag is the holder (set below), which lets onCheckedChanged find the
			// cell's current position.
			viewHolder.checkBox.setOnCheckedChangeListener(this);
			
			if (selectionMode)
				viewHolder.checkBox.setVisibility(View.VISIBLE);
			else
				viewHolder.checkBox.setVisibility(View.GONE);
			
			viewHolder.progressLayout = view.findViewById(R.id.progressLayout);
			viewHolder.progressPieView = (ProgressPieView)view.findViewById(R.id.progressPieView);
			viewHolder.retryView = (ImageView)view.findViewById(R.id.retryView);
			
			viewHolder.checkBox.setTag(viewHolder);
			view.setTag(viewHolder);
		}
		else {
			view = convertView;
			viewHolder = (ViewHolder)view.getTag();
		}
		
		// Recycled views get the new position, so the checkbox listener and startDownload act on
		// the item now shown.
		viewHolder.position = position;
		if (!loadingPositions.contains(position)) {
			file = category.getFile(position);
			// The stored entry gets its local path before the load: a cached thumbnail calls back at once.
			isDownloaded(file);
			
			// The thumbnail is loaded through a copy so the stored entry keeps its own URL and path
			GBFFile clonedFile = new GBFFile();
			clonedFile.width = file.width;
			clonedFile.gbfFileName = file.gbfFileName;
			clonedFile.imgFileName = file.imgFileName;
			clonedFile.dirName = file.dirName;
			clonedFile.title = file.title;
			clonedFile.url = file.url;
			clonedFile.fileSize = file.fileSize;
			clonedFile.lastModified = file.lastModified;
			clonedFile.height = file.height;
			clonedFile.isSelected = file.isSelected;
			clonedFile.isDownloaded = file.isDownloaded;
			
			if (clonedFile.dirName == null && clonedFile.url != null) {
				String extension = clonedFile.url.substring(clonedFile.url.lastIndexOf('.'));
				String fileName = null;
				
				if (clonedFile.width > 0) {
					fileName = "template_file_" + clonedFile.width + extension;
				} else {
					fileName = clonedFile.url.substring(clonedFile.url.lastIndexOf('/'));
				}
			
				File basePath = Environment.getExternalStorageDirectory();
				File pathHandle = new File(basePath.getPath() + "/" + DialogHelper.downloadPath + "/");
				if (!pathHandle.exists())
			        pathHandle.mkdirs();
				
				File imageFile = new File(pathHandle.getPath() + "/" + fileName);
			    clonedFile.dirName = imageFile.getPath();
			}   
			
			if (clonedFile.dirName != null) {
				int lastDotPos = clonedFile.dirName.lastIndexOf('.');
				// The thumbnail's local target takes the image extension. For example, ".../a.gbf"
				// becomes ".../a.png" in the online edition or ".../a.jpg" otherwise.
				clonedFile.dirName = clonedFile.dirName.substring(0, lastDotPos) + (AppUtils2.onlineEdition ? ".png" : ".jpg");
			}
			
			clonedFile.url = clonedFile.url.substring(0, clonedFile.url.lastIndexOf('/') + 1) + clonedFile.imgFileName;
			if (!clonedFile.url.contains(AppUtils2.onlineEdition ? ".png" : ".jpg"))
				clonedFile.url += (AppUtils2.onlineEdition ? ".png" : ".jpg");
			
			// The position is listed before the load starts. ImageLoadCallback removes it on
			// completion, failure or cancellation.
			loadingPositions.add(position);
			AppUtils2.imageLoader.displayImage(clonedFile.url, new ImageViewAware(viewHolder.image), null, new ImageLoadCallback(this, viewHolder, position), null);
		}

		viewHolder = (ViewHolder)view.getTag();
		file = this.category.getFile(position);
		
		// Heights 1 and 3 show only the retry icon inside the progress overlay.
		if (file.height == 1 || file.height == 3) {
			viewHolder.progressPieView.setVisibility(View.GONE);
			viewHolder.progressBar.setVisibility(View.GONE);
			viewHolder.progressLayout.setVisibility(View.VISIBLE);
			viewHolder.retryView.setVisibility(View.VISIBLE);
		}
		else {
			viewHolder.progressLayout.setVisibility(View.GONE);
			viewHolder.progressPieView.setVisibility(View.GONE);
			viewHolder.retryView.setVisibility(View.GONE);
			View queueView = viewHolder.progressLayout.findViewById(R.id.queueView);
			queueView.setVisibility(View.GONE);
			
			// Queue membership is looked up by the entry's folder plus gbfFileName.
			String url = file.url.substring(0, file.url.lastIndexOf('/') + 1) + file.gbfFileName;
			if (queuedPaths.contains(url)) {
				view.findViewById(R.id.doneView).setVisibility(View.GONE);
				viewHolder.progressLayout.setVisibility(View.VISIBLE);
				
				// A queued entry with height 5 shows queueView in place of the pie.
				if (file.height == 5) {
					viewHolder.progressPieView.setVisibility(View.GONE);
					queueView.setVisibility(View.VISIBLE);
				}
				else {
					queueView.setVisibility(View.GONE);
					viewHolder.progressPieView.setVisibility(View.VISIBLE);
				}
			}
			else {
				// Only when the amount done has reached the total, which includes both being 0,
				// are the files on disk checked, using the same path derivation as isDownloaded.
				if (file.lastModified >= file.fileSize) {
					if (file.dirName == null && file.url != null) {
						String downloadDir = Environment.getExternalStorageDirectory() + "/" + DialogHelper.downloadPath + "/";
						File pathHandle = new File(downloadDir);
						if (!pathHandle.exists())
							pathHandle.mkdirs();
						String extension = file.url.substring(file.url.lastIndexOf('.'));
						
						if (file.width > 0) {
							file.dirName = downloadDir + "template_file_" + file.width + extension;
						}
						else {
							String fileName = file.url.substring(file.url.lastIndexOf('/') + 1);
						    file.dirName = downloadDir + fileName;
						}
					}
					
					if (file.dirName != null) {
						int lastDotPos = file.dirName.lastIndexOf('.');
						String imageFileName = file.dirName.substring(0, lastDotPos) + (AppUtils2.onlineEdition ? ".png" : ".jpg");
						String gbfFileName = file.dirName.substring(0, lastDotPos) + ".gbf";
						View doneView = view.findViewById(R.id.doneView);
						doneView.setVisibility(View.GONE);
						
						File imageFile = new File(imageFileName);
						File gbfFile = new File(gbfFileName);
						
						// When both files exist, the done icon is shown. For templates (positive
						// width), the ribbon is hidden and the template is marked old.
						if (imageFile.exists() && gbfFile.exists()) {
							doneView.setVisibility(View.VISIBLE);

							View v1 = view.findViewById(R.id.progressLayout);
							View v2 = view.findViewById(R.id.progressPieView);
							View v3 = view.findViewById(R.id.ribbon);
							
							v2.setVisibility(View.GONE);
							v1.setVisibility(View.VISIBLE);
							
							if (file.width > 0) {
								DialogHelper.galleryData.policy.markTemplateOld(file.width);
								v3.setVisibility(View.GONE);
							}
						}
					}
				}
			}
		}

		if (file.title != null) {
			viewHolder.title.setText(file.title);
			viewHolder.title.setVisibility(View.VISIBLE);
		}
		else
			viewHolder.title.setVisibility(View.GONE);
		
		if (this.selectionMode) {
			// setChecked here fires onCheckedChanged whenever the box changes, which recounts the
			// checked items. A checked item's orderLayout is left as onCheckedChanged set it.
			if (this.checkedStates.get(position))
				viewHolder.checkBox.setChecked(true);
			else {
				viewHolder.checkBox.setChecked(false);
				viewHolder.orderLayout.setVisibility(View.GONE);
			}
			
			viewHolder.checkBox.setVisibility(View.VISIBLE);
		}
		else {
			viewHolder.checkBox.setVisibility(View.GONE);
			viewHolder.orderLayout.setVisibility(View.GONE);
		}
		
		return view;
	}
	
	@Override
	public final void onCheckedChanged(CompoundButton btn, boolean status) {
		ViewHolder viewHolder = (ViewHolder)btn.getTag();
		int position = viewHolder.position;
		// Counting after the update means count 1 is reached both by the first check and by
		// unchecking down to one item, so show can fire in either case.
		checkedStates.set(position, status);
		
		int count = 0;
		
		for (int i = 0; i < checkedStates.size(); i++) {
			if (checkedStates.get(i))
				count++;
		}
		
		boolean affected = true;
		
		// Leaving the last checked item ends selection mode
		if (count == 0) {
			affected = false;
			selectionMode = false;
			if (actionListener != null)
				actionListener.hide();
		}
		else if (count == 1) {
			if (actionListener != null)
				actionListener.show();
		}
		
		if (affected) {
			if (status) {
				if (!checkedPositions.contains(position))
					checkedPositions.add(position);
				
				viewHolder.orderLayout.setVisibility(View.VISIBLE);
			}
			else {
				viewHolder.orderLayout.setVisibility(View.GONE);
				// The Integer cast selects remove(Object), so the position value is removed rather
				// than the element at that index.
				checkedPositions.remove((Integer)position);
			}
		}
		else {
			viewHolder.orderLayout.setVisibility(View.GONE);
			// With no item left checked, the position is dropped whatever status arrived.
			checkedPositions.remove((Integer)position);
		}
	}

	@Override
	public final boolean onTouch(View v, MotionEvent e) {
		// While pressed, the background is tinted by multiplying with a translucent color. Up and
		// cancel clear the tint.
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			v.getBackground().setColorFilter(Color.parseColor("#CCEEEEEE"), PorterDuff.Mode.MULTIPLY);
			// Consuming down, up and cancel keeps the view's own click handling from seeing them.
			// Other actions, such as moves, return false.
			return true;
		}
		else if (e.getAction() == MotionEvent.ACTION_UP) {
			v.getBackground().setColorFilter(null);
			return true;
		}
		else if (e.getAction() == MotionEvent.ACTION_CANCEL) {
			v.getBackground().setColorFilter(null);
			return true;
		}
		
		return false;
	}
}
