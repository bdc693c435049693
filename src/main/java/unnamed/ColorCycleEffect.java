package unnamed;

import android.view.animation.LinearInterpolator;

public final class ColorCycleEffect extends AnimationEffect 
{

	@Override
	public final void buildAnimations() {

		animatorSet = new adu();
		if(style == 0)
		{
			// Cycles colorIndex from 0 to 6 with a linear interpolator for an even speed of
			// change.
			afb cycleAnimator = aeh.a(target, "colorIndex", new int[]{0, 6});
			cycleAnimator.a_8 = -1;
			// Repeat mode 1 starts each pass again from 0, so the cycle runs in one direction
			// only.
			cycleAnimator.b_4 = 1;
			animatorSet.a(cycleAnimator);
			animatorSet.a(new LinearInterpolator());
			animatorSet.a(duration);		
		}
		else if(style == 1)
		{
			// Style 1 uses indices 10 to 16 instead; other styles build an empty set.
			afb cycleAnimator = aeh.a(target, "colorIndex", new int[]{10, 16});
			cycleAnimator.a_8 = -1;
			cycleAnimator.b_4 = 1;
			animatorSet.a(cycleAnimator);
			animatorSet.a(new LinearInterpolator());
			animatorSet.a(duration);		
		}		

	}
	
	@Override
	public final void startAnimations() {
		animatorSet.a_2();
		
	}
	@Override
	public final void stopAnimations() {
		animatorSet.c();
		
	}
	
	
}
