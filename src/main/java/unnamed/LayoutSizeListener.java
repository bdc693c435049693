/*
 * Fits the drawing view into the screen area left between the top and bottom bars when the layout
 * settles, stores the size in DrawingPanel's static fields, then relayouts the canvas, resets its
 * transform and schedules a redraw 200 ms later. The editor's cropPending flag lets this run only
 * once until something clears it, which also stops the layout change made here from triggering it
 * again. With menuOpen set, no bars or shadow are reserved and the view fills the screen with zero
 * margins.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.jaldaro.drawinglib.R;

final class LayoutSizeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Package-private so that LayoutDelayedRunnable can reach the editor.
     */
    final DrawingController editor;
    private int orientation;

    LayoutSizeListener(DrawingController drawingController, int orientation) {
        this.editor = drawingController;
        this.orientation = orientation;
    }

    @Override
    public final void onGlobalLayout() {
        if (!this.editor.cropPending) {
            this.editor.cropPending = true;
            View topView = this.editor.rootView.findViewById(R.id.top_view);
            View bottomView = this.editor.rootView.findViewById(R.id.bottom_view);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.editor.drawView.getLayoutParams();
            boolean z = this.editor.menuOpen;
            int marginLeft = 0;
            int top = z ? 0 : topView.getHeight();
            int bottom = z ? 0 : bottomView.getHeight();
            if (!z) {
                topView.getWidth();
            }
            int right = z ? 0 : bottomView.getWidth();
            // orientation 2 keeps the right edge, any other keeps the bottom edge
            if (this.orientation == 2) {
                bottom = 0;
            } else {
                right = 0;
            }
            // Trace for orientation 1 with the menu closed: a 1080 by 1920 screen, a top bar 150
            // high, a bottom bar 200 high and a shadow of 10 give bottom 190, right 0 and left 0,
            // so the view is 1080 wide and 1580 high with margins (0, 150, 0, 190).
            int shadow = z ? 0 : this.editor.activity.getResources().getDimensionPixelSize(R.dimen.shadow_height);
            bottom -= this.orientation == 1 ? shadow : 0;
            // For orientation 2, the shadow is taken off the right bar and left goes negative; for
            // example, screen width 1920, right bar 200 and shadow 10 give right 190, left -10,
            // width 1920 + 10 - 190 = 1740 and a left margin of -10.
            int left = 0 - (this.orientation == 2 ? shadow : 0);
            right -= this.orientation != 2 ? 0 : shadow;
            DrawingPanel.spareIntF = (AppUtils2.screenHeight - top) - bottom;
            DrawingPanel.renderWidth = (AppUtils2.screenWidth - left) - right;
            if (z) {
                right = 0;
                bottom = 0;
                top = 0;
            } else {
                marginLeft = left;
            }
            params.width = DrawingPanel.renderWidth;
            params.height = DrawingPanel.spareIntF;
            params.setMargins(marginLeft, top, right, bottom);
            this.editor.drawView.setLayoutParams(params);
            this.editor.drawView.requestLayout();
            this.editor.drawController.drawView.relayout();
            this.editor.drawController.drawView.resetTransform();
            // The redraw is delayed so it runs after the layout request above has been processed.
            this.editor.handler.postDelayed(new LayoutDelayedRunnable(this), 200L);
        }
    }
}
