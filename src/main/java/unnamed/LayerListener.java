/*
 * Callbacks from the layer list, each given the LayerData of the layer concerned.
 */
package unnamed;

import com.jaldaro.drawinglib.player.LayerData;

/**
 * Told when the user selects a layer in the layer list or switches its visibility.
 */
public interface LayerListener {
    void onLayerSelected(LayerData layer);

    void onLayerHidden(LayerData layer);

    void onLayerShown(LayerData layer);
}
