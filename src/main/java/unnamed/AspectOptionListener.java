/*
 * Moves the selector marker the same way as the aspect-frame tap, but the zero-based position
 * picks a fixed value for DrawUtils.aspectRatio.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import com.jaldaro.drawinglib.HomeActivity;
import com.jaldaro.drawinglib.R;

public final class AspectOptionListener
	implements View.OnClickListener {
	private HomeActivity activity;
	private View containerView;
	
	public AspectOptionListener(HomeActivity parent, View view) {
		this.activity = parent;
		this.containerView = view;
	}
	
	@Override
	public final void onClick(View v) {
		int pos = Integer.parseInt(v.getTag().toString()) - 1;
		View selector = v.findViewById(R.id.selector);

		LinearLayout container = (LinearLayout) containerView.findViewById(R.id.aspectSelContainer);
		for(int i = 0; i < container.getChildCount(); i++) {
			container.getChildAt(i).findViewById(R.id.selector).setVisibility(View.INVISIBLE);
		}

		selector.setVisibility(View.VISIBLE);

		float lineScale;
		// Positions 0 to 3 give 1.7778, 1.6, 0.5625 (1080 / 1920) and 0.625. Any other position
		// returns with the marker already moved and aspectRatio unchanged.
		if(pos == 0) {
			lineScale = 1.7778F;
		} else if(pos == 1) {
			lineScale = 1.6F;
		} else if(pos == 2) {
			lineScale = 1080 / 1920F;
		} else if(pos == 3) {
			lineScale = 0.625F;
		} else {
			return;
		}

		DrawUtils.aspectRatio = lineScale;
	}
}
