package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.jaldaro.drawinglib.R;

/**
 * Sizes the image card to the drawing's aspect ratio on the first layout pass,
 * keeping it within the available width and height.
 */
final class ImageLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private DrawingDisplayFragment owner;

    ImageLayoutListener(DrawingDisplayFragment o) {
        owner = o;
    }

    @Override
    public void onGlobalLayout() {
        // Runs only once; later layout passes, including the one caused by setLayoutParams below,
        // are ignored.
        if (!owner.layoutAdjusted) {
            owner.layoutAdjusted = true;

            View cardView = owner.rootView.findViewById(R.id.imageCard);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) cardView.getLayoutParams();
            lp.width = cardView.getWidth();
            // Height is width times ratio, e.g. width 600 at 1.6 gives 960; if that exceeds the
            // card height, height is clamped and width recomputed, e.g. height 800 gives width
            // 500.
            float aspectRatio = owner.playData.aspectRatio == 0? DrawUtils.aspectRatio: owner.playData.aspectRatio;
            lp.height = (int) (lp.width * aspectRatio);
            // the display space is bounded on both width and height
            if (lp.height > cardView.getHeight()) {
                lp.height = cardView.getHeight();
                lp.width = (int) (lp.height / aspectRatio);
            }
            // set the size of the card that holds the image
            cardView.setLayoutParams(lp);
        }
    }
}
