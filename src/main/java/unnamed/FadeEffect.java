/*
 * Pulses the target's alpha between fully opaque and 0.1 forever, with a short or a longer cycle
 * depending on the style.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

public final class FadeEffect extends AnimationEffect
{				
	@Override
	public final void buildAnimations()
	{
		animatorSet = new AnimatorSet();
		if(style == 0)
		{
			ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(target, "alpha", new float[]{1f, 0.1f});
			fadeAnimator.setRepeatCount(-1);
			// Mode 2 (REVERSE) plays each repeat backwards, so alpha goes 1 to 0.1 and back to 1
			// instead of jumping.
			fadeAnimator.setRepeatMode(2);
			animatorSet.play(fadeAnimator);
			animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
			// Each one-way fade lasts about 13% of duration. With duration 1500 that is
			// (int)199.95, or 199 ms.
			animatorSet.setDuration((int)(duration * 0.1333f));
		}
		else if(style == 1)
		{
			ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(target, "alpha", new float[]{1f, 0.1f});
			fadeAnimator.setRepeatCount(-1);
			fadeAnimator.setRepeatMode(2);
			animatorSet.play(fadeAnimator);
			animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
			// Twice as long as style 0: 1500 × 0.2666 gives 399 ms per fade.
			animatorSet.setDuration((int)(duration * 0.2666f));
		}
	}
	@Override
	public final void startAnimations() {
		animatorSet.start();
		
	}
	@Override
	public final void stopAnimations() {
		animatorSet.cancel();
		
	}


}
