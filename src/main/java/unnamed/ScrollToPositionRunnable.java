/*
 * Scrolls a grid smoothly to the image adapter's selected position, read at run time. The stored
 * view must be a GridView, since it is cast before scrolling.
 */
package unnamed;

import android.view.View;
import android.widget.GridView;

final class ScrollToPositionRunnable implements Runnable {
    private DrawingController controller;
    private View gridView;

    ScrollToPositionRunnable(DrawingController controller, View gridView) {
        this.controller = controller;
        this.gridView = gridView;
    }

    @Override
    public final void run() {
        ((GridView) this.gridView).smoothScrollToPosition(this.controller.imageAdapter.selectedPosition);
    }
}
