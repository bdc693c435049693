package unnamed;

import android.widget.SeekBar;

/**
 * The text tool's hue bar; only user drags change state.
 */
final class HueSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    private TextToolTabListener listener;

    HueSeekBarListener(TextToolTabListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        if (b) {
            // The hue is read twice and applied both to the picker and to the text color.
            listener.controller.backgroundColorPicker.setColor(listener.controller.backgroundHueView.getCurrentHue());
            listener.controller.updateColorAndPreview(listener.controller.backgroundHueView.getCurrentHue());
        }

    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
