package unnamed;

import android.widget.SeekBar;

/**
 * The text tool's hue bar; only user drags change state.
 * Only changes made by the user send the current hue to the picker and applyTextColor.
 */
final class HueSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	private DrawingController host;

	HueSeekBarListener(DrawingController drawing) {
		this.host = drawing;
	}

	HueSeekBarListener(TextToolTabListener listener) {
		this.host = listener.controller;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Changes made from code are ignored, so setting progress does not loop back here.
		if (fromUser) {
			// The hue is read twice and applied both to the picker and to the text color.
			host.backgroundColorPicker.setColor(host.backgroundHueView.getCurrentHue());
			DrawingController.applyTextColor(host, host.backgroundHueView.getCurrentHue());
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}
}
