/*
 * Backs a grid of brush choices. A row with an image path shows that image as a texture; any other
 * row shows "ABC" in the named font. getView binds a recycled row, marks the selected index, and
 * takes the preview from a per-position bitmap cache or from the shared typeface cache. On a miss
 * it queues a BrushLoadTask on a serial task queue, which loads the preview away from the row's
 * thread and posts it back through the handler. selectByName turns a font path into the selected
 * index.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jaldaro.drawinglib.R;
import com.jaldaro.drawinglib.view.PreviewTextView;
import com.jaldaro.drawinglib.view.RecyclingImageView;

import java.util.ArrayList;
import java.util.HashMap;

public final class BrushAdapter extends BaseAdapter {

	/**
	 * fontNames gives the row count. imagePaths, when not null, is indexed by the same positions,
	 * and a null entry makes that row a font preview.
	 */
	ArrayList<String> fontNames, imagePaths;
	Context context;
    int loadingCount;
	LruCache<Integer, RecyclingBitmapDrawable> bitmapCache;
	/**
	 * -1 means no row is selected.
	 */
	public int selectedIndex = -1;
	
	public boolean showLabels;
	private float textScale; // text size relative to preview height
	public int previewHeight;
	/**
	 * Divides previewHeight to give the width of image previews.
	 */
	public float scale;

    HashMap<Integer, RunnableTask> loadTasks;
    SerialTaskRunner taskQueue;
    Handler handler;
	
	public BrushAdapter(Context contexta, ArrayList<String> names, ArrayList<String> images){
		if (images == null){
			scale = 1f;
			// Scale is set only when there are no image paths. Otherwise it stays 0 until set, and
			// previewHeight/scale divides by it.
		}
		// A null image entry falls back to a font preview, which needs the text size too.
		textScale = (AppUtils2.getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT) ? 0.7f : 1.2f;
		context = contexta;
		fontNames = names;
		imagePaths = images;
		
		loadTasks = new HashMap<Integer, RunnableTask>();
		handler = new Handler();
		bitmapCache = new BrushTextureCache(this, 15);
	}
	public BrushAdapter(Context contexta, ArrayList<String> names){
		context = contexta;
		fontNames = names;
		scale = 1f;
		textScale = (AppUtils2.getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT) ? 0.7f : 1.2f;
		loadTasks = new HashMap<Integer, RunnableTask>();
		handler = new Handler();
		bitmapCache = new BrushPreviewCache(this, 15);
	}
	
	public final void setSelectedIndex(int index){
		selectedIndex = index;
		notifyDataSetChanged();
	}
	public final void selectByName(String name){
		// An exact case-insensitive match wins. Failing that, the last two path segments are
		// compared, and with no match at all the selection stays unchanged.
		for (int i=0; i<fontNames.size(); ++i){
			if (fontNames.get(i).equalsIgnoreCase(name)){
				setSelectedIndex(i);
				return;
			}
		}
		for (int i=0; i<fontNames.size(); ++i){
			if (shortPath(fontNames.get(i)).equalsIgnoreCase(shortPath(name))){
				setSelectedIndex(i);
				return;
			}
		}
	}
	
	@Override
	public final int getCount(){
		return fontNames.size();
	}
	@Override
	public final Object getItem(int index){
		return fontNames.get(index);
	}
	@Override
	public final long getItemId(int id){
		return id;
	}
	@Override
	public final View getView(int index, View view, ViewGroup parent){
		PreviewHolder previewHolder;
		// if just created
		if (view == null){
			previewHolder = new PreviewHolder();
			view = View.inflate(context, R.layout.grid_text_brush_layout, null);
			// fill ui references
			previewHolder.previewText = (PreviewTextView) view.findViewById(R.id.previewText);
			previewHolder.recyclingImage = (RecyclingImageView) view.findViewById(R.id.previewImage);
			previewHolder.imageView = (ImageView) view.findViewById(R.id.brush_select_check);

			// These sizes are applied only when a row view is first inflated, so previewHeight
			// must be set before rows are created. Example: previewHeight 100 and scale 0.8 give a
			// width of (int)(125+0.5) = 125.
			if (previewHeight != 0){
				previewHolder.recyclingImage.getLayoutParams().height = previewHeight;
				previewHolder.recyclingImage.getLayoutParams().width = (int)(previewHeight/scale+0.5f);
				previewHolder.previewText.getLayoutParams().height = previewHeight;
			}
			view.setTag(previewHolder);
		}else{
			previewHolder = (PreviewHolder)view.getTag();
		}
		// A load that finishes after the row is rebound checks this before it sets the preview.
		previewHolder.position = index;
		
		// set texts and images
		
		if (selectedIndex == index){
			previewHolder.imageView.setVisibility(View.VISIBLE);
		}else{
			previewHolder.imageView.setVisibility(View.GONE);
		}
		// Both previews are hidden first, so a recycled row never keeps the other mode's view
		// visible.
		previewHolder.previewText.setVisibility(View.GONE);
		previewHolder.recyclingImage.setVisibility(View.GONE);
		
		if(imagePaths != null && imagePaths.get(index)!=null){
			previewHolder.previewText.setVisibility(View.GONE);
			previewHolder.recyclingImage.setVisibility(View.VISIBLE);
			RecyclingBitmapDrawable thumbnail = bitmapCache.get(index);
			if (thumbnail != null){
				previewHolder.recyclingImage.setImageDrawable(thumbnail);
				return view;
			}
		}else{
			previewHolder.previewText.setVisibility(View.VISIBLE);
			previewHolder.previewText.setColor(Color.BLACK);
			// With previewHeight 100, the text size is 70 in portrait and 120 otherwise.
			previewHolder.previewText.setSize((int)(previewHeight*textScale));
			previewHolder.previewText.setText("ABC");
			previewHolder.recyclingImage.setVisibility(View.GONE);
			
			String name = fontNames.get(index);
			Typeface typeface = (Typeface) AppUtils2.mediaCache.cache.get(name);
			if (typeface != null){
				previewHolder.previewText.setTypeface(typeface);
				return view;
			}
		}
		
		// This is reached only on a cache miss, in either mode.
		loadPreview(previewHolder, index);
		
		return view;
	}
	
	/**
	 * Trace: "fonts/sans/a.ttf" gives "sans/a.ttf". "sans/a.ttf" gives "a.ttf", because its prefix
	 * has no slash. "a.ttf" is returned unchanged.
	 */
	private static String shortPath(String path){
		int idx = path.lastIndexOf('/');
		if (idx == -1) return path;
		String fileName = path.substring(idx+1);
		
		String prefix = path.substring(0, idx);
		idx = prefix.lastIndexOf('/');
		if (idx == -1) return fileName;
		return prefix.substring(idx+1) + '/' + fileName;
	}
	
	/**
	 * A position that already has a recorded task is not queued again, so rebinding a row while
	 * its preview loads adds no second load.
	 */
	private void loadPreview(PreviewHolder recyclingHolder, int index){
		RunnableTask pendingTask = loadTasks.get(index);
		// if there is no loading task running
		if (pendingTask == null){
			recyclingHolder.previewText.setLoading(true);
			
			if (taskQueue == null){
                taskQueue = new SerialTaskRunner();
            }
			BrushLoadTask loadTask = new BrushLoadTask(this, index, recyclingHolder);
            ++loadingCount;
            final RunnableTask newLoadTask = SerialTaskRunner.createTask(loadTask);
			taskQueue.execute(newLoadTask);
			loadTasks.put(index, newLoadTask);
			
		}
	}


}
