/*
 * Text-size slider handler: user drags update the shared text size, the preview and the legend
 * label. Progress changes not made by the user are ignored, and the tracking callbacks do nothing.
 */
package unnamed;

import android.widget.SeekBar;
import android.widget.TextView;

import com.jaldaro.drawinglib.R;

final class SizeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    private DrawingController controller;

    SizeSeekBarListener(final DrawingController controller) {
        this.controller = controller;
    }

    /**
     * on progress changed
     */
    @Override
    public final void onProgressChanged(final SeekBar seekBar, int progress, final boolean fromUser) {
        // text size
        if (fromUser) {
            // 70 plus 2 per step
            DrawUtils.textSettings.textSize = 70 + 2 * (progress + 1);
            // The size was just derived from progress: progress 0 gives 72 and progress 9 gives
            // 90.
            controller.textPreview.setSize(DrawUtils.textSettings.textSize);
            TextView legend = (TextView) controller.overlayLayout
                    .findViewById(R.id.legendText);
            // The label shows progress + 1, so progress 0 and 9 read as 1 and 10 in place of %1.
            legend.setText(controller.activity.getString(R.string.text_size_label)
                    .replace("%1", "" + (progress + 1)));

        }
    }

    /**
     * on start dragging
     */
    @Override
    public final void onStartTrackingTouch(final SeekBar seekBar) {

    }

    /**
     * on stop dragging
     */
    @Override
    public final void onStopTrackingTouch(final SeekBar seekBar) {

    }
}
