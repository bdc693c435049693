/*
 * Feeds a grid of gallery categories, binding each title and an icon that is decoded synchronously
 * during getView. Icons are cached by position in a 15-entry CategoryBitmapCache. On a miss the
 * category's default file is decoded, with a bundled icon as the fallback. Taps are detected on
 * the image view, which carries its current position as a tag, and are reported to listener as the
 * matching category.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaldaro.drawinglib.R;

import kr.co.jaldaro.serverutilities.models.GalleryData;

/**
 * This class is used to display the category images in the gridview.
 */
public final class GalleryCategoryAdapter extends BaseAdapter implements View.OnTouchListener
{
    /**
     * Held, not copied, so clear() empties the caller's categories list in place.
     */
    private GalleryData data;
    private Context context;

    private LruCache<Integer, RecyclingBitmapDrawable> bitmapCache;

    public CategorySelectListener2 listener;

    public GalleryCategoryAdapter(Context context, GalleryData data) {
        this.context = context;
        this.data = data;

        this.bitmapCache = new CategoryBitmapCache(this, 15);
    }

    public final void clear() {
        data.categories.clear();

        bitmapCache.evictAll();
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return data.categories.size();
    }

    @Override
    public final Object getItem(int i) {
        return data.getCategory(i);
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    /**
     * This method binds the category title and its cached or decoded icon
     * to the grid cell.
     */
    @Override
    public final View getView(int position, View viewToUse, ViewGroup parent) {

        // With no categories, or no category at this position, the given view is returned as it
        // came, without binding.
        if(getCount() == 0) {
            return viewToUse;
        }

        final GalleryData.Category category = data.getCategory(position);
        if(category == null)
            return viewToUse;

        CategoryViewHolder holder;
        if (viewToUse == null) {
            viewToUse = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.grid_category_layout, null);
            holder = new CategoryViewHolder();

            holder.progress = viewToUse.findViewById(R.id.progressBar);
            holder.image = viewToUse.findViewById(R.id.image);
            holder.title = viewToUse.findViewById(R.id.title);
            holder.title.setText(category.title);
            viewToUse.setTag(holder);

            // The touch listener goes on the image rather than the cell, so a tap reads the
            // Integer tag there while the cell's own tag keeps the holder.
            View imageView = viewToUse.findViewById(R.id.image);
            imageView.setTag(Integer.valueOf(position));
            imageView.setOnTouchListener(this);
        } else {
            holder = (CategoryViewHolder) viewToUse.getTag();
        }
        holder.position = position;
        // Re-tagged on every bind because recycled cells move to new positions and onTouch reads
        // the position from this tag.
        holder.image.setTag(Integer.valueOf(position));

        RecyclingBitmapDrawable drawable = bitmapCache.get(position);
        if(drawable == null) {
            // Decoding runs here on the calling thread, once per position until that entry is
            // evicted.
            Bitmap defaultImage = AppUtils2.decodeFileScaled(category.defaultFile.dirName);
            if(defaultImage == null)
                defaultImage = AppUtils2.decodeResourceScaled(context, R.drawable.default_gallery_icon);

            drawable = new RecyclingBitmapDrawable(context.getResources(), defaultImage);
            drawable.setDisplayed(true);
            bitmapCache.put(position, drawable);
        }
        holder.image.setImageDrawable(drawable);

        holder.title = (TextView) viewToUse.findViewById(R.id.title);
        holder.title.setText(category.title);

        return viewToUse;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if(motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // Dims the image while it is pressed; returning true keeps the later events of the
            // gesture coming here.
            view.setAlpha(0.75f);
            return true;
        } else if(motionEvent.getAction() == MotionEvent.ACTION_UP) {
            view.setAlpha(1f);

            if(listener != null) {
                // The position comes from the image's tag, which is set on each bind, so it names
                // the category currently shown.
                int position = (Integer) view.getTag();
                GalleryData.Category category = data.getCategory(position);

                listener.onCategorySelected(category);
            }
            return true;
        }  else if(motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            view.setAlpha(1f);
            return true;
        }

        // Other actions are not consumed.
        return false;
    }
}
