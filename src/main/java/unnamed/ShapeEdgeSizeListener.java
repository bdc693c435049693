/*
 * Maps the shape edge size bar to an even stroke width stored in maxLines and applies it to the
 * shape preview.
 */
package unnamed;

import android.widget.SeekBar;

final class ShapeEdgeSizeListener implements SeekBar.OnSeekBarChangeListener {

    private DrawingController controller;

    ShapeEdgeSizeListener(DrawingController controller) {
        this.controller = controller;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // Progress 0 gives 2 and progress 4 gives 10, so the width is never below 2.
            DrawUtils.shapeSettings.maxLines = (progress + 1) * 2;
            this.controller.shapePreview.setEdgeSize(DrawUtils.shapeSettings.maxLines);
        }

    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
