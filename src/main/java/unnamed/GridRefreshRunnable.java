/*
 * Deferred redraw of one pager page. When it runs, a GridView page rebuilds its visible item
 * views, and any other type of view is left untouched.
 */
package unnamed;

import android.view.View;
import android.widget.GridView;

/**
 * Redraws a grid page once the pager has taken it.
 */
final class GridRefreshRunnable implements Runnable {
    private final DrawingController controller;
    private final View page;

    GridRefreshRunnable(DrawingController controller, View page) {
        this.controller = controller;
        this.page = page;
    }

    @Override
    public void run() {
        if (page instanceof GridView) {
            ((GridView) page).invalidateViews();
        }
    }
}
