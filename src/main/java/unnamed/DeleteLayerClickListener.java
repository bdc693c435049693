/*
 * Delete-layer button handler: it asks DrawingController.deleteLayer to remove layer -1, the only
 * layer for which LayerSelectListener enables this button.
 */
package unnamed;

import android.view.View;

final class DeleteLayerClickListener implements View.OnClickListener {
    private LayerPanelSetupTask owner;

    DeleteLayerClickListener(final LayerPanelSetupTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        DrawingController.deleteLayer(owner.initTask.controller, -1);
    }
}
