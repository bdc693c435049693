/*
 * Keeps the color picker, the preview swatch and the shared ColorConfig.colorVersion in step with
 * the hue view while the user drags the hue seek bar. The start and stop tracking callbacks do
 * nothing.
 */
package unnamed;

import android.view.View;
import android.widget.SeekBar;

import com.jaldaro.drawinglib.colorpicker.ColorPickerView;
import com.jaldaro.drawinglib.colorpicker.HueView;
import com.jaldaro.drawinglib.draw.ColorConfig;

final class HueSeekListener implements SeekBar.OnSeekBarChangeListener {
    private HueView hueView;
    private ColorPickerView pickerView;
    private View preview;
    private DrawingController owner;

    HueSeekListener(DrawingController ctx, HueView hueView, ColorPickerView pickerView, View preview) {
        this.owner = ctx;
        this.hueView = hueView;
        this.pickerView = pickerView;
        this.preview = preview;
    }

    public final void onProgressChanged(SeekBar view, int progress, boolean flag) {
        // Only user drags count; progress changed from code leaves the picker alone.
        if (flag) {
            // The color is read from the hue view, not derived from the progress value passed in.
            int updated_color = hueView.getCurrentHue();
            pickerView.setColor(updated_color);
            preview.setBackgroundColor(updated_color);
            ColorConfig.colorVersion = updated_color;
        }
    }

    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
