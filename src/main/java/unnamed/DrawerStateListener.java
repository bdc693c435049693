/*
 * Keeps the drawer locked in whatever state it has just reached, and tidies editor state when it
 * closes.
 */
package unnamed;

import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.DrawerLayout.DrawerListener;
import android.view.View;

final class DrawerStateListener implements DrawerListener {
    private DrawingController editor;
    private DrawerLayout drawerLayout;

    DrawerStateListener(DrawingController editor, DrawerLayout drawerLayout) {
        this.editor = editor;
        this.drawerLayout = drawerLayout;
    }

    @Override
    public final void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public final void onDrawerOpened(View drawerView) {
        // While it is locked open, a swipe cannot close the drawer; it can only be closed from
        // code.
        this.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN);
    }

    @Override
    public final void onDrawerClosed(View drawerView) {
        // While it is locked closed, an edge swipe cannot reopen the drawer; only code can open
        // it.
        this.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // The pending task is cleared and the layers button is shown again; each step is skipped
        // when its field is null.
        if (this.editor.pendingTask != null) {
            this.editor.pendingTask.clear();
        }
        if (this.editor.layersButton != null) {
            this.editor.layersButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onDrawerStateChanged(int newState) {
    }
}
