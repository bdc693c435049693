/*
 * Animation end listener for a sticker view: it stops the finished animation right away, then
 * posts StickerHideTask through the view's handler to hide the progress bar.
 */
package unnamed;

import android.os.Handler;

import com.jaldaro.drawinglib.view.StickerView;

public final class StickerViewListener implements AnimationEndListener {
    final StickerView view;

    public StickerViewListener(StickerView stickerView) {
        view = stickerView;
    }

    @Override
    public final void onAnimationEnd(AnimationPlayer stickerAnimation) {
        stickerAnimation.stop();
        // Null while the view is detached, and in that case the progress bar is left as it is.
        Handler handler = view.getHandler();
        if (handler != null) {
            handler.post(new StickerHideTask(this));
        }
    }
}
