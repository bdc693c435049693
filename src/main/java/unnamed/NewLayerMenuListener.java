/*
 * Handles the add-layer popup. The new-sketch-layer item inserts a layer with id -1, passing 1 to
 * insertLayer, then refreshes the adapter and selects that layer. Other items do nothing, but
 * every click returns true.
 */
package unnamed;

import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.jaldaro.drawinglib.R;
import com.jaldaro.drawinglib.player.LayerData;

final class NewLayerMenuListener implements PopupMenu.OnMenuItemClickListener {
    private LayerPanelSetupTask owner;
    private View anchorView;

    NewLayerMenuListener(final LayerPanelSetupTask owner, final View anchorView) {
        this.owner = owner;
        this.anchorView = anchorView;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.action_new_sketch_layer) {
            LayerData layerData = new LayerData();
            layerData.layerId = -1;
            owner.initTask.controller.playData.insertLayer(1, layerData);
            owner.initTask.controller.pendingTask.setPlayData(owner.initTask.controller.playData);
            owner.initTask.controller.pendingTask
                    .selectLayer(-1);

            // Disabling the add button matches LayerPanelSetupTask's rule that the button is off
            // once a layer -1 exists.
            anchorView.setEnabled(false);
        }
        return true;
    }
}
