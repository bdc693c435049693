/*
 * Click handler that closes the controller's settings panel by calling
 * DrawingController.closeSettingsPanel with true.
 */
package unnamed;

import android.view.View;

final class BackgroundClickListener implements View.OnClickListener {
    private DrawingController controller;

    BackgroundClickListener(final DrawingController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        DrawingController.closeSettingsPanel(controller, true);
    }
}
