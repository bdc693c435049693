/*
 * Click handler that closes the drawer of the given DrawerLayout on the gravity chosen at
 * construction. That gravity goes straight to closeDrawer, so it must name a drawer the layout
 * contains.
 */
package unnamed;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

final class DrawerCloseClickListener implements View.OnClickListener {
    private DrawingController controller;

    private DrawerLayout layout;
    private int drawerGravity;

    DrawerCloseClickListener(final DrawingController controller, final DrawerLayout layout, final int drawerGravity) {
        this.controller = controller;
        this.layout = layout;
        this.drawerGravity = drawerGravity;
    }

    @Override
    public void onClick(View view) {
        layout.closeDrawer(drawerGravity);
    }
}
