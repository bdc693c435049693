/*
 * Turns drags of the primary speed seek bar into whole speed steps in speed. When the drag ends,
 * it snaps the thumb to the matching step.
 */
package unnamed;

import android.widget.SeekBar;

final class SpeedSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    private PlaySettingsView owner;

    SpeedSeekBarListener(PlaySettingsView playSettingsView) {
        owner = playSettingsView;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // Programmatic setProgress calls are skipped. A user drag rounds to the nearest step:
        // progress 124 gives 2 and 125 gives 3.
        if (b) {
            owner.speed = Math.round((float) i / (float) owner.speedScale);
            owner.settingsChanged = true;
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // Integer division snaps to the nearest multiple of speedScale: 124 becomes 100 and 125
        // becomes 150.
        int i = Math.round((seekBar.getProgress() + (owner.speedScale / 2)) / owner.speedScale) * owner.speedScale;
        seekBar.setProgress(i);
    }
}
