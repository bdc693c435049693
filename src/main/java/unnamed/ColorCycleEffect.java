/*
 * Loops the target's "colorIndex" property through a fixed integer range for as long as the effect
 * runs.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.animation.LinearInterpolator;

public final class ColorCycleEffect extends AnimationEffect 
{

	@Override
	public final void buildAnimations() {

		animatorSet = new AnimatorSet();
		if(style == 0)
		{
			// Style 0 steps colorIndex from 0 to 6. A repeat count of -1 repeats forever, and mode
			// 1 (RESTART) jumps back to 0 after each pass.
			ObjectAnimator cycleAnimator = ObjectAnimator.ofInt(target, "colorIndex", new int[]{0, 6});
			cycleAnimator.setRepeatCount(-1);
			cycleAnimator.setRepeatMode(1);
			animatorSet.play(cycleAnimator);
			animatorSet.setInterpolator(new LinearInterpolator());
			animatorSet.setDuration(duration);		
		}
		else if(style == 1)
		{
			// Style 1 uses the range 10 to 16. Any other style leaves animatorSet empty, so
			// nothing animates.
			ObjectAnimator cycleAnimator = ObjectAnimator.ofInt(target, "colorIndex", new int[]{10, 16});
			cycleAnimator.setRepeatCount(-1);
			cycleAnimator.setRepeatMode(1);
			animatorSet.play(cycleAnimator);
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
