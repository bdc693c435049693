/*
 * Stores a spinner's choice as the height field of the tab settings for its view, then refreshes
 * the preview.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

final class ChoiceSpinnerListener implements AdapterView.OnItemSelectedListener {
    private DrawingController controller;
    private View settingsView;

    ChoiceSpinnerListener(DrawingController controller, View settingsView) {
        this.controller = controller;
        this.settingsView = settingsView;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View v, int position, long id) {
        final TaskRunner taskRunner = controller.getTabSettings(this.settingsView);
        // Skips the refresh when the position equals the stored value, so selecting the current
        // entry again leaves the preview alone.
        if (taskRunner.height != position) {
            taskRunner.height = position;
            controller.refreshPreview();
        }

    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
