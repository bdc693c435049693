/*
 * Holds one media grid cell's views and the position it shows; stored as the tag of the cell and
 * its check box.
 */
package unnamed;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.jaldaro.drawinglib.view.RecyclingImageView;

final class GridViewHolder {

	public ImageView markerIcon;
	public RecyclingImageView imageView;
	public ProgressBar progressBar;
	public LinearLayout orderLayout;
	public int position;
	public CheckBox checkBox;

}
