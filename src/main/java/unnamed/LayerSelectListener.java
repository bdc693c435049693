/*
 * Reacts to the layer list. Hide and show map layer ids 0, -2 and -1 onto the draw view's shape,
 * input and brush toggles, and ignore other ids. Selecting a layer sets currentLayer, the delete
 * button, the editing controls and the hint text.
 */
package unnamed;

import android.view.View;

import com.jaldaro.drawinglib.R;
import com.jaldaro.drawinglib.player.LayerData;

final class LayerSelectListener implements LayerListener {
    private LayerPanelSetupTask owner;

    LayerSelectListener(final LayerPanelSetupTask owner) {
        this.owner = owner;
    }

    @Override
    public void onLayerHidden(LayerData layer) {
        // Hiding layer 0 hides the shapes, -2 the background and layer bitmap, -1 the sketch
        // strokes, as the apply task does for the layers' hide flags.
        if (layer.layerId == 0) {
            owner.initTask.controller.drawController.drawView.hideAllShapes(true);
        } else {
            if (layer.layerId == -2) {
                owner.initTask.controller.drawController.drawView.setInputEnabled(false, true);
            } else {
                if (layer.layerId == -1) {
                    owner.initTask.controller.drawController.drawView.setBrushHidden(false, true);
                }
            }
        }
    }

    @Override
    public void onLayerShown(LayerData layer) {
        // Reverse of onLayerHidden; these are the same calls ApplyPlayDataTask makes as defaults,
        // but with true as the second argument.
        if (layer.layerId == 0) {
            owner.initTask.controller.drawController.drawView.showAllShapes(true);
        } else {
            if (layer.layerId == -2) {
                owner.initTask.controller.drawController.drawView.setInputEnabled(true, true);
            } else {
                if (layer.layerId == -1) {
                    owner.initTask.controller.drawController.drawView.setBrushHidden(true, true);
                }
            }
        }
    }

    @Override
    public void onLayerSelected(LayerData layer) {

        View deleteLayerView = owner.initTask.controller.rootView
                .findViewById(R.id.delete_layer);
        // only layer -1 can be deleted
        if (layer.layerId == -1) {
            deleteLayerView.setEnabled(true);
        } else {
            deleteLayerView.setEnabled(false);
        }
        // Layer -2 never stays current: selecting it makes layer 0 current, so picking -2 enables
        // editing and shows the default name.
        owner.initTask.controller.playData.currentLayer = layer.layerId;
        if (owner.initTask.controller.playData.currentLayer == -2) {
            owner.initTask.controller.playData.currentLayer = 0;
        }


        // Only layer 0 enables the editing controls; -1, or any other id, disables them and shows
        // the sketch layer name.
        if (owner.initTask.controller.playData.currentLayer == 0) {
            DrawingController.enableEditingControls(owner.initTask.controller);
            owner.initTask.controller.hintText
                    .setText(R.string.default_layer_name);
        } else {
            DrawingController.disableEditing(owner.initTask.controller);
            owner.initTask.controller.hintText
                    .setText(R.string.sketch_layer_name);
        }
    }
}
