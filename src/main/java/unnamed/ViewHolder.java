/*
 * Holds one grid cell's child views, found once at inflation and kept in the cell's and checkbox's
 * tags. position is rewritten on every bind.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.filippudak.ProgressPieView.ProgressPieView;

final class ViewHolder {
	public CheckBox checkBox;
	public LinearLayout orderLayout;
	public int position;
	public TextView title;
	public ImageView ribbon;
	public ProgressBar progressBar;
	public ImageView image;
	public ProgressPieView progressPieView;
	public ImageView retryView;
	public View progressLayout;
	public ImageView marker;
}
