/*
 * Builds the layer panel and applies the saved background for controller.playData. It creates the
 * LayerListAdapter kept in controller.pendingTask, wires the add-layer popup menu, the delete
 * button and the select listener, and sets the hint text from the current layer. Every listener
 * made here holds this task and reaches the controller through it.
 */
package unnamed;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.jaldaro.drawinglib.R;

final class LayerPanelSetupTask implements Runnable {
    /**
     * Package-private so the listeners created here reach the controller through initTask.
     */
    final InitRunnable initTask;

    LayerPanelSetupTask(final InitRunnable initTask) {
        this.initTask = initTask;
    }

    @Override
    public final void run() {
        ListView list = (ListView) initTask.controller.rootView
                .findViewById(R.id.layerList);
        // init list adapter
        initTask.controller.pendingTask = new LayerListAdapter(
                initTask.controller.activity);

        // Stored in controller.pendingTask, where the drawer toggle and the new-layer listener
        // later refresh it.
        initTask.controller.pendingTask.setPlayData(initTask.controller.playData);
        View addLayerView = initTask.controller.rootView
                .findViewById(R.id.add_layer);

        // set menu for add layer button
        PopupMenu popupMenu = new PopupMenu(initTask.controller.activity, addLayerView);
        popupMenu.getMenuInflater().inflate(R.menu.layer_menu,
                popupMenu.getMenu());

        // Disabled once a layer -1 exists, which is the state NewLayerMenuListener also sets after
        // adding one.
        if (initTask.controller.playData.getLayerById(-1) != null) {
            addLayerView.setEnabled(false);
        } else {
            addLayerView.setEnabled(true);
        }

        // show menu to insert layer
        addLayerView.setOnClickListener(new ShowLayerMenuClickListener(this, popupMenu));

        // Same mapping as LayerSelectListener: -2 and 0 show the default layer name, and any other
        // value, such as -1, shows the sketch name.
        if (initTask.controller.playData.currentLayer == -2
                || initTask.controller.playData.currentLayer == 0) {
            initTask.controller.hintText.setText(R.string.default_layer_name);
        } else {
            initTask.controller.hintText.setText(R.string.sketch_layer_name);
        }

        // set on select listener
        initTask.controller.pendingTask.listener = new LayerSelectListener(this);
        // The select listener is set before the adapter is attached to the list.
        list.setAdapter(initTask.controller.pendingTask);
        View deleteLayerView = initTask.controller.rootView
                .findViewById(R.id.delete_layer);
        // Starts disabled; LayerSelectListener enables it only when layer -1 is selected.
        deleteLayerView.setEnabled(false);

        deleteLayerView.setOnClickListener(new DeleteLayerClickListener(this));

        // on menu action
        popupMenu
                .setOnMenuItemClickListener(new NewLayerMenuListener(this, addLayerView));

        AppUtils2.mediaCache.setDataPath(initTask.controller.playData.filePath);
        // set background here
        if (initTask.controller.playData.background != null) {
            // Runs only when the data has a background; the mode comes from its color.
            initTask.controller.drawController
                    .setMode(initTask.controller.playData.background.color);

            // Video backgrounds pass just the imageId as a path; image backgrounds pass a loaded
            // bitmap plus the imageId.
            if (initTask.controller.playData.background.isVideoBG) {
                initTask.controller.drawController
                        .setBackgroundPath(initTask.controller.playData.background.imageId);
            } else {
                initTask.controller.drawController.setBackgroundImage(
                        initTask.controller.playData.background.loadBitmap(),
                        initTask.controller.playData.background.imageId);
            }
        }

        initTask.controller.cropPending = false;
        initTask.controller.rootView.requestLayout();

        StyledSpan.dismiss();
        initTask.controller.drawController.drawView.requestRender(false);
    }
}
