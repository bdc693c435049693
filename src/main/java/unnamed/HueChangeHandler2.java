package unnamed;

import android.widget.SeekBar;

/**
 * The hue bar for the second color picker; moving it pushes that picker's color through
 * setImageBackground with no image path.
 */
final class HueChangeHandler2 implements SeekBar.OnSeekBarChangeListener {

    private DrawingController controller;

    HueChangeHandler2(DrawingController controller) {
        this.controller = controller;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            controller.colorPicker2.setColor(controller.colorHueView.getCurrentHue());
            // The color is read back from the picker after setting it, so the value passed is
            // whatever the picker keeps.
            DrawingController.setImageBackground(controller, null, controller.colorPicker2.getColor());
        }

    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
