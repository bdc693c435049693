package unnamed;

import android.widget.ImageView;
import android.widget.ProgressBar;

import com.jaldaro.drawinglib.view.RecyclingImageView;

/**
 * This is used to hold the image view and progressbar view of a brush image
 */
final class BrushViewHolder {
    public ProgressBar progress;
    public RecyclingImageView image;
    public ImageView checkMark;
    /**
     * Updated on each bind so touches resolve to the item now shown.
     */
    public int position;
}
