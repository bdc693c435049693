package unnamed;

import android.view.animation.AccelerateDecelerateInterpolator;

public final class FadeEffect extends AnimationEffect
{				
	@Override
	public final void buildAnimations()
	{
		animatorSet = new adu();
		if(style == 0)
		{
			afb fadeAnimator = aeh.a(target, "alpha", new float[]{1f, 0.1f});
			fadeAnimator.a_8 = -1;
			fadeAnimator.b_4 = 2;
			animatorSet.a(fadeAnimator);
			animatorSet.a(new AccelerateDecelerateInterpolator());
			// Style 0 pulses with a period of 0.1333 of the duration; at 1500 that is 199 ms.
			animatorSet.a((int)(duration * 0.1333f));
		}
		else if(style == 1)
		{
			afb fadeAnimator = aeh.a(target, "alpha", new float[]{1f, 0.1f});
			fadeAnimator.a_8 = -1;
			fadeAnimator.b_4 = 2;
			animatorSet.a(fadeAnimator);
			animatorSet.a(new AccelerateDecelerateInterpolator());
			// Style 1 takes twice as long per pass; at 1500 that is 399 ms.
			animatorSet.a((int)(duration * 0.2666f));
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
