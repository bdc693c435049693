/*
 * Holds one gallery row's views and the list position they show; AccessoryAdapter stores it as the
 * row's tag and onTouch reads it back.
 */
package unnamed;

import android.widget.Button;
import android.widget.TextView;

import com.jaldaro.drawinglib.view.RecyclingImageView;

final class AccessoryViewHolder
	{
		private AccessoryAdapter adapter;

		// constructor
		AccessoryViewHolder(AccessoryAdapter adapterx){
            this.adapter = adapterx;
        }

		TextView titleView;
		TextView descriptionView;
		RecyclingImageView iconView;
		Button actionButton;
		int position;
	}
