/*
 * Close handler for the align bar: sets it to GONE and brings back the main footer through
 * showMainFooter.
 */
package unnamed;

import android.view.View;

final class PanelCloseClickListener implements View.OnClickListener {
    private DrawingController controller;

    PanelCloseClickListener(final DrawingController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        controller.alignBar.setVisibility(View.GONE);
        controller.showMainFooter();
    }
}
