package unnamed;

import android.widget.SeekBar;

/**
 * Only changes made by the user send the current hue to the picker and applyValue.
 */
final class HueSeekBarListener implements SeekBar.OnSeekBarChangeListener {

	private DrawingController host;

	HueSeekBarListener(DrawingController drawing) {
		this.host = drawing;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Changes made from code are ignored, so setting progress does not loop back here.
		if (fromUser) {
			host.backgroundColorPicker.setColor(host.backgroundHueView.getCurrentHue());
			DrawingController.applyValue(host, host.backgroundHueView.getCurrentHue());
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}
}
