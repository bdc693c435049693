/*
 * Turns drags of the secondary speed seek bar into whole speed steps in secondarySpeed. When the
 * drag ends, it snaps the thumb to the matching step.
 */
package unnamed;

import android.widget.SeekBar;

final class SecondarySpeedSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    private PlaySettingsView owner;

    SecondarySpeedSeekBarListener(PlaySettingsView playSettingsView) {
        owner = playSettingsView;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // Only user changes update the value, rounding to the nearest step: progress 74 gives 1
        // and 75 gives 2.
        if (b) {
            owner.secondarySpeed = Math.round((float) i / (float) owner.speedScale);
            owner.settingsChanged = true;
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // Integer division snaps to the nearest multiple of speedScale: 74 becomes 50 and 75
        // becomes 100, which agrees with the step already stored.
        int i = Math.round((seekBar.getProgress() + (owner.speedScale / 2)) / owner.speedScale) * owner.speedScale;
        seekBar.setProgress(i);
    }
}
