/*
 * Shared end handler for two animations: the fade animation given at construction reveals the
 * audio tab, any other animation reveals the footer, and the canvas is redrawn afterwards.
 */
package unnamed;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

final class FadeAnimationListener implements Animation.AnimationListener {
    private DrawingController editor;
    private AlphaAnimation fadeAnimation;

    FadeAnimationListener(DrawingController editor, AlphaAnimation fadeAnimation) {
        this.editor = editor;
        this.fadeAnimation = fadeAnimation;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // This is an identity comparison, so only that exact AlphaAnimation instance counts; every
        // other animation ending here is treated as the footer's.
        if (this.fadeAnimation == animation) {
            this.editor.audioTab.setVisibility(View.VISIBLE);
            // clearAnimation detaches the finished animation from the view, which is left in its
            // visible state.
            this.editor.audioTab.clearAnimation();
        } else {
            this.editor.footerView.setVisibility(View.VISIBLE);
            this.editor.footerView.clearAnimation();
        }
        this.editor.drawController.drawView.requestRender(true);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
