/*
 * Tool button handler that resets the editor, then opens the drawing menu for the button stored at
 * construction rather than for the clicked view.
 */
package unnamed;

import android.view.View;
import android.widget.ImageButton;

final class ToolButtonClickListener implements View.OnClickListener {
    private DrawingController controller;
    private ImageButton button;

    ToolButtonClickListener(final DrawingController controller, final ImageButton button) {
        this.controller = controller;
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        controller.resetEditor();
        DrawingController.showDrawingMenu(controller, button);
    }
}
