/*
 * Runnable, posted through the sticker view's handler, that hides the view's progress bar if it
 * has one; 8 is View.GONE, so the bar also gives up its layout space.
 */
package unnamed;

import com.jaldaro.drawinglib.view.StickerView;

final class StickerHideTask implements Runnable {

    private StickerViewListener owner;

    StickerHideTask(StickerViewListener stickerViewListener) {
        owner = stickerViewListener;
    }

    @Override
    public final void run() {
        if (StickerView.getProgressBar(owner.view) != null) {
            StickerView.getProgressBar(owner.view).setVisibility(8);
        }
    }
}
