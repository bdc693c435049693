/*
 * Moving the brush hue bar sets the color picker from the hue view's current hue, then gives the
 * brush view the picker's resulting color.
 */
package unnamed;

import android.widget.SeekBar;

final class HueChangeHandler3 implements SeekBar.OnSeekBarChangeListener {

    private DrawingController controller;

    HueChangeHandler3(DrawingController controller) {
        this.controller = controller;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            this.controller.colorPicker.setColor(this.controller.hueView.getCurrentHue());
            // The color is read back from the picker rather than taken from the hue, so the brush
            // gets whatever color the picker settled on.
            this.controller.brushView.setColor(this.controller.colorPicker.getColor());
        }

    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
