/*
 * Converts the opacity bar's percent into an alpha from 0 to 255 for the shape settings and the
 * preview.
 */
package unnamed;

import android.widget.SeekBar;

final class ShapeOpacityListener implements SeekBar.OnSeekBarChangeListener {

    private DrawingController controller;

    ShapeOpacityListener(DrawingController controller) {
        this.controller = controller;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // Multiplying before dividing keeps the integer result close: 50 gives 12750 / 100 =
            // 127, and 100 gives 255.
            DrawUtils.shapeSettings.alpha = 255 * progress / 100;
            this.controller.shapePreview.setOpacity(DrawUtils.shapeSettings.alpha);
        }

    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
