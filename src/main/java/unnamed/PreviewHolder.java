package unnamed;

import android.widget.ImageView;

import com.jaldaro.drawinglib.view.PreviewTextView;
import com.jaldaro.drawinglib.view.RecyclingImageView;

/**
 * This is used to hold the views of a preview item
 */
final class PreviewHolder {
    public PreviewTextView previewText;
    public RecyclingImageView recyclingImage;
    public ImageView imageView;
    public int position;
}
