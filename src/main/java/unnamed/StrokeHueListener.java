/*
 * Moving the stroke hue bar makes the hue view's current hue the shape's stroke color, shows it on
 * the brush picker and redraws the shape preview.
 */
package unnamed;

import android.widget.SeekBar;

final class StrokeHueListener implements SeekBar.OnSeekBarChangeListener {

    private DrawingController controller;

    StrokeHueListener(DrawingController controller) {
        this.controller = controller;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            int currentHue = this.controller.brushHueView.getCurrentHue();
            this.controller.brushColorPicker.setColor(currentHue);
            // topMargin holds the stroke color in the shared shape settings; setShapeSize takes it
            // after the fill color in leftMargin.
            DrawUtils.shapeSettings.topMargin = currentHue;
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
