/*
 * Add-layer click handler that shows the popup menu built by LayerPanelSetupTask, whose items
 * NewLayerMenuListener handles.
 */
package unnamed;

import android.view.View;
import android.widget.PopupMenu;

final class ShowLayerMenuClickListener implements View.OnClickListener {
    private LayerPanelSetupTask owner;
    private PopupMenu menu;

    ShowLayerMenuClickListener(final LayerPanelSetupTask owner, final PopupMenu menu) {
        this.owner = owner;
        this.menu = menu;
    }

    @Override
    public void onClick(View view) {
        menu.show();
    }
}
