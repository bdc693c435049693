/*
 * A click on the settings label opens the controller's text entry dialog, whichever view was
 * clicked.
 */
package unnamed;

import android.view.View;

final class TextSettingsClickListener implements View.OnClickListener {
    private TextToolTabListener listener;

    TextSettingsClickListener(TextToolTabListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        DrawingController.showTextEntryDialog(this.listener.controller);
    }
}
