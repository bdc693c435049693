/*
 * Rocks or spins the target's "angle" property forever. Styles 0 and 1 swing back and forth
 * through a fixed arc. Styles 2 and 3 turn through full circles in opposite directions.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.animation.LinearInterpolator;

public final class RotateEffect extends AnimationEffect
{				
	@Override
	public final void buildAnimations()
	{
		animatorSet = new AnimatorSet();;
		if(style == 0)
		{
			// Swings from -30 to 30 degrees. Reverse mode (2) sends it back along the same arc.
			ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(target, "angle", new float[]{-30f, 30f});
			rotateAnimator.setRepeatCount(-1);
			rotateAnimator.setRepeatMode(2);
			animatorSet.play(rotateAnimator);
			animatorSet.setInterpolator(new LinearInterpolator());
			// Each sweep takes half the duration, so one full back-and-forth matches duration.
			// With 1500 ms that is 750 ms each way.
			animatorSet.setDuration(duration / 2);
		}
		else if(style == 1)
		{
			// Same swing, but over a wider ±45 degree arc.
			ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(target, "angle", new float[]{-45f, 45f});
			rotateAnimator.setRepeatCount(-1);
			rotateAnimator.setRepeatMode(2);
			animatorSet.play(rotateAnimator);
			animatorSet.setInterpolator(new LinearInterpolator());
			animatorSet.setDuration(duration / 2);
		}
		else if(style == 2)
		{
			// One clockwise turn per duration. Restart mode (1) jumps from 360 back to 0, which
			// looks the same, so the spin appears continuous.
			ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(target, "angle", new float[]{0f, 360f});
			rotateAnimator.setRepeatCount(-1);
			rotateAnimator.setRepeatMode(1);
			animatorSet.play(rotateAnimator);
			animatorSet.setInterpolator(new LinearInterpolator());
			animatorSet.setDuration(duration);
		}
		else if(style == 3)
		{
			// Counter-clockwise spin: 360 down to 0. Styles outside 0–3 leave the set empty.
			ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(target, "angle", new float[]{360f, 0f});
			rotateAnimator.setRepeatCount(-1);
			rotateAnimator.setRepeatMode(1);
			animatorSet.play(rotateAnimator);
			animatorSet.setInterpolator(new LinearInterpolator());
			animatorSet.setDuration(duration);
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
