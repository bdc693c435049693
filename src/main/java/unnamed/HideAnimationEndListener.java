/*
 * Finishes each fade started by HideAnimationClickListener. It sets the faded view to GONE and
 * clears its animation, re-renders the drawing and shows the exit-full-screen view. It runs once
 * per fade, so the last two steps happen twice.
 */
package unnamed;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

final class HideAnimationEndListener implements Animation.AnimationListener {
    private HideAnimationClickListener owner;
    private AlphaAnimation animation;

    HideAnimationEndListener(final HideAnimationClickListener owner, final AlphaAnimation animation) {
        this.owner = owner;
        this.animation = animation;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        View v;
        // Identity check against the stored fadeOut1; any other animation, here fadeOut2, is
        // treated as the footer's.
        if (this.animation == animation) {
            owner.controller.audioTab.setVisibility(View.GONE);
            v = owner.controller.audioTab;
        } else {
            owner.controller.footerView.setVisibility(View.GONE);
            v = owner.controller.footerView;
        }
        v.clearAnimation();

        owner.controller.drawController.drawView.requestRender(true);
        owner.controller.exitFullScreenView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
