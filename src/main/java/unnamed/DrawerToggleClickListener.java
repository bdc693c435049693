/*
 * Toggles a drawer: an open drawer is closed; otherwise the clicked view is hidden, the layer list
 * is refreshed and the drawer is opened.
 */
package unnamed;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

final class DrawerToggleClickListener implements View.OnClickListener {
    private DrawingController controller;

    private DrawerLayout layout;
    private int drawerGravity;

    DrawerToggleClickListener(final DrawingController controller, final DrawerLayout layout, final int drawerGravity) {
        this.controller = controller;
        this.layout = layout;
        this.drawerGravity = drawerGravity;
    }

    @Override
    public void onClick(View view) {
        if (layout.isDrawerOpen(drawerGravity)) {
            layout.closeDrawer(drawerGravity);
        } else {
            view.setVisibility(View.GONE);

            // pendingTask is the LayerListAdapter created by LayerPanelSetupTask and is null until
            // that task runs, so the refresh is skipped before then.
            if (controller.pendingTask != null) {
                controller.pendingTask.setPlayData(controller.playData);
                controller.pendingTask.selectLayer(controller.playData.currentLayer);
            }
            layout.openDrawer(drawerGravity);
        }
    }
}
