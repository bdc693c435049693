/*
 * Smoothly scrolls a grid to the image adapter's selected position as it is when the runnable
 * runs, not when it was created. The view must be a GridView or the cast fails.
 */
package unnamed;

import android.view.View;
import android.widget.GridView;

final class ScrollToPositionLaterRunnable implements Runnable {
    private DrawingController controller;
    private View gridView;

    ScrollToPositionLaterRunnable(DrawingController controller, View view) {
        this.controller = controller;
        this.gridView = view;
    }

    @Override
    public final void run() {
        ((GridView) this.gridView).smoothScrollToPosition(this.controller.imageAdapter.selectedPosition);
    }
}
