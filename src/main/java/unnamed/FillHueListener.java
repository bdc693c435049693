/*
 * Moving the fill hue bar makes the chosen hue the shape's fill color and shows it on the picker,
 * the fill swatch and the shape preview.
 */
package unnamed;

import android.widget.SeekBar;

import com.jaldaro.drawinglib.R;

final class FillHueListener implements SeekBar.OnSeekBarChangeListener {

    private DrawingController controller;

    FillHueListener(DrawingController controller) {
        this.controller = controller;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // Reads the hue view's own value rather than progress, and uses it both as the picker
            // color and as the stored fill.
            int currentHue = this.controller.shapeHueView.getCurrentHue();
            this.controller.shapeColorPicker.setColor(currentHue);
            // In the shared shape settings leftMargin holds the fill color; setShapeSize takes it
            // together with the stroke color held in topMargin.
            DrawUtils.shapeSettings.leftMargin = currentHue;
            this.controller.shapeLayout.findViewById(R.id.fill_settings).findViewById(R.id.colorBg).setBackgroundColor(currentHue);
            this.controller.shapePreview.setShapeSize(DrawUtils.shapeSettings.leftMargin, DrawUtils.shapeSettings.topMargin);
        }

    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
