/*
 * Runnable that rewinds the sticker view's animator to frame 0.
 */
package unnamed;

import com.jaldaro.drawinglib.view.StickerView;

public final class StickerResetTask implements Runnable {

    private StickerView view;

    public StickerResetTask(StickerView stickerView) {
        view = stickerView;
    }

    @Override
    public final void run() {
        StickerView.getAnimator(view).setFrame(0);
    }
}
