/*
 * Turns the size bar into whole steps. While the user drags, it sets the tab's scale from the step
 * reached; on release it snaps the thumb to the nearest step.
 */
package unnamed;

import android.view.View;
import android.widget.SeekBar;

final class SizeStepSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    private DrawingController controller;
    private View settingsView;

    SizeStepSeekBarListener(DrawingController controller, View settingsView) {
        this.controller = controller;
        this.settingsView = settingsView;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        if (b) {
            // With maxProgress 10, progress 14 gives 1.0 and 16 gives 2.0; anything below 5 rounds
            // to 0, which becomes 0.5.
            float scale = (float) Math.round((float) i / controller.maxProgress);
            if (scale == 0.0F) {
                scale = 0.5F;
            }

            final TaskRunner taskRunner = controller.getTabSettings(settingsView);
            if (scale != taskRunner.scale) {
                taskRunner.scale = scale;
                controller.refreshPreview();
            }
        }

    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * The sum is divided as integers, so with maxProgress 10 progress 14 gives (14 + 5) / 10 = 1
     * and snaps to 10, while 15 gives 2 and snaps to 20.
     */
    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // snap the thumb to the nearest step
        seekBar.setProgress(Math.round((seekBar.getProgress() + controller.maxProgress / 2) / controller.maxProgress) * controller.maxProgress);
    }
}
