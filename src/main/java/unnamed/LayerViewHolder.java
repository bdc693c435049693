/*
 * View references for one row plus the position the row currently shows; LayerThumbnailTask checks
 * that position before it fills the preview.
 */
package unnamed;

import android.widget.ProgressBar;

import com.jaldaro.drawinglib.view.RecyclingImageView;

/**
 * The views of one row of the layer list and the position it shows.
 */
final class LayerViewHolder {
    final LayerListAdapter adapter;
    RecyclingImageView preview;
    ProgressBar progressBar;
    int position;

    LayerViewHolder(LayerListAdapter adapter) {
        this.adapter = adapter;
    }
}
