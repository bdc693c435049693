/*
 * Sets the text outline size from the edge size bar and redraws the text preview with it.
 */
package unnamed;

import android.widget.SeekBar;

final class EdgeSizeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    private TextToolTabListener listener;

    EdgeSizeSeekBarListener(TextToolTabListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Ignores programmatic changes, such as the setProgress calls the text tool makes when its
        // third tab opens, so those never rewrite the stored size.
        if (fromUser) {
            DrawUtils.textSettings.outlineSize = progress;
            // The current outline color goes with the new size, since the preview takes both
            // together.
            EdgeSizeSeekBarListener.this.listener.controller.textPreview.setTextOffset(DrawUtils.textSettings.outlineSize, DrawUtils.textSettings.outlineColor);
        }

    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
