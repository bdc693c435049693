/*
 * Converts the sticker opacity bar's percent to an alpha from 0 to 255, stores it for stickers,
 * and applies it to the preview in the sticker tool's current tab.
 */
package unnamed;

import android.widget.SeekBar;
import android.widget.TabHost;

import com.jaldaro.drawinglib.R;
import com.jaldaro.drawinglib.view.StickerView;

final class StickerOpacityListener implements SeekBar.OnSeekBarChangeListener {

    private DrawingController controller;

    StickerOpacityListener(DrawingController controller) {
        this.controller = controller;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // Integer math rounds down: 40 gives 10200 / 100 = 102. The preview is looked up in
            // whichever tab is current, so that tab must hold a StickerView with this id.
            DrawUtils.stickerSettings.alpha = progress * 255 / 100;
            ((StickerView) ((TabHost) this.controller.stickerLayout.findViewById(android.R.id.tabhost)).getCurrentView()
                    .findViewById(R.id.stickerPreview)).setOpacity(DrawUtils.stickerSettings.alpha);
        }

    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
