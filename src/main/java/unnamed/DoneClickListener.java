/*
 * Any click on its view opens the controller's text entry dialog; the clicked view itself is not
 * used.
 */
package unnamed;

import android.view.View;

final class DoneClickListener implements View.OnClickListener {
    private DrawingController controller;

    DoneClickListener(DrawingController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        DrawingController.showTextEntryDialog(this.controller);
    }
}
