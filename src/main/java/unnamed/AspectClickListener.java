/*
 * Records which aspect frame was tapped. The tapped view's tag minus one becomes
 * DrawUtils.frameIndex, and the selector marker moves so that only the tapped option shows it.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import com.jaldaro.drawinglib.HomeActivity;
import com.jaldaro.drawinglib.R;

public final class AspectClickListener implements View.OnClickListener {
    private HomeActivity activity;
    private View containerView;

    public AspectClickListener(HomeActivity parent, View view) {
        this.activity = parent;
        this.containerView = view;
    }

    @Override
    public final void onClick(View v) {
        // A tag of "1" gives frameIndex 0. A tag that is not an integer string makes parseInt
        // throw.
        int pos = Integer.parseInt(v.getTag().toString()) - 1;
        View selector = v.findViewById(R.id.selector);

        LinearLayout container = (LinearLayout) containerView.findViewById(R.id.aspectSelContainer);
        for (int i = 0; i < container.getChildCount(); i++) {
            container.getChildAt(i).findViewById(R.id.selector).setVisibility(View.INVISIBLE);
        }

        // The marker is shown only after every child is hidden, so it stays visible even when v is
        // one of those children.
        selector.setVisibility(View.VISIBLE);

        DrawUtils.frameIndex = pos;
    }
}
