/*
 * Puts the editor into its full-screen state. It resets the editor, restores the main footer,
 * resets the view transform and re-renders, then fades out the audio tab and footer over 500 ms
 * and hides the hint. HideAnimationEndListener finishes the switch as each fade ends.
 */
package unnamed;

import android.view.View;
import android.view.animation.AlphaAnimation;

final class HideAnimationClickListener implements View.OnClickListener {
    /**
     * Package-private so HideAnimationEndListener can reach the controller's views.
     */
    final DrawingController controller;

    HideAnimationClickListener(final DrawingController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        controller.resetEditor();
        controller.showMainFooter();
        controller.drawController.drawView.resetTransform();
        controller.drawController.drawView.requestRender(true);
        controller.cropPending = false;

        // The layers button may be null, so it is hidden only when present.
        if (controller.layersButton != null) {
            controller.layersButton.setVisibility(View.INVISIBLE);
        }
        controller.menuOpen = true;
        // fade out both views, hide them when the animation ends
        AlphaAnimation fadeOut1 = new AlphaAnimation(1.0f, 0.0f);
        fadeOut1.setDuration(500);
        AlphaAnimation fadeOut2 = new AlphaAnimation(1.0f, 0.0f);
        fadeOut2.setDuration(500);
        // One listener serves both fades; passing fadeOut1 lets it tell the audio tab's end from
        // the footer's.
        HideAnimationEndListener listener = new HideAnimationEndListener(this, fadeOut1);
        fadeOut1.setAnimationListener(listener);
        fadeOut2.setAnimationListener(listener);

        controller.audioTab.startAnimation(fadeOut1);
        controller.footerView.startAnimation(fadeOut2);
        DrawingController.hideHint(controller, false);
    }
}
