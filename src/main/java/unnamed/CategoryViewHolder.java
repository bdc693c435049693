package unnamed;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaldaro.drawinglib.view.RecyclingImageView;

/**
 * This is used to hold the image view, progressbar view and title of a gallery category
 */
final class CategoryViewHolder {
    public ProgressBar progress;
    public RecyclingImageView image;
    public TextView title;
    public int position;
}
