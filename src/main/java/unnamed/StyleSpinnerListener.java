/*
 * Applies a chosen effect style to the tab settings of its view and sets up the dependent choice
 * spinner and size bar. Positions 1 to 4 become the width code. A style with sub choices fills and
 * shows the choice spinner; a style without them resets the settings and hides it.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.SeekBar;
import android.widget.Spinner;

final class StyleSpinnerListener implements AdapterView.OnItemSelectedListener {
    private DrawingController controller;
    private View settingsView;
    private Spinner choiceSpinner;
    private SeekBar sizeBar;

    StyleSpinnerListener(DrawingController controller, View settingsView, Spinner choiceSpinner, SeekBar sizeBar) {
        this.controller = controller;
        this.settingsView = settingsView;
        this.choiceSpinner = choiceSpinner;
        this.sizeBar = sizeBar;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        final TaskRunner taskRunner = controller.getTabSettings(settingsView);
        // Keeps the old width so that the preview refreshes and the choice resets only when the
        // style really changes.
        final int width = taskRunner.width;
        ArrayAdapter adapter = DrawingController.createSubEffectAdapter(controller, position);
        // Positions 1 to 4 all follow one rule: going from width 1 to 2 sets height 0 and
        // refreshes, while picking 2 again keeps the height. Other positions leave the width
        // unchanged here.
        if (position == 1) {
            taskRunner.width = 1;
            if (width != taskRunner.width) {
                taskRunner.height = 0;
                controller.refreshPreview();
            }
        } else if (position == 2) {
            taskRunner.width = 2;
            if (width != taskRunner.width) {
                taskRunner.height = 0;
                controller.refreshPreview();
            }
        } else if (position == 3) {
            taskRunner.width = 3;
            if (width != taskRunner.width) {
                taskRunner.height = 0;
                controller.refreshPreview();
            }
        } else if (position == 4) {
            taskRunner.width = 4;
            if (width != taskRunner.width) {
                taskRunner.height = 0;
                controller.refreshPreview();
            }
        }

        // A non-null adapter means the style has sub choices. Null sets width, height and scale to
        // 0, 0 and 1.0, hides the spinner's container and disables the size bar.
        if (adapter != null) {
            choiceSpinner.setAdapter(adapter);
            ((View) choiceSpinner.getParent()).setVisibility(0);
            sizeBar.setEnabled(true);
        } else {
            // stopPreviews runs only outside the online edition.
            if (!AppUtils2.onlineEdition) {
                controller.stopPreviews();
            }

            taskRunner.width = 0;
            taskRunner.height = 0;
            taskRunner.scale = 1.0F;
            ((View) choiceSpinner.getParent()).setVisibility(8);
            sizeBar.setEnabled(false);
        }

        // Runs in both branches, so the choice spinner always shows the stored height, which is 0
        // after a style change.
        choiceSpinner.setSelection(taskRunner.height);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
