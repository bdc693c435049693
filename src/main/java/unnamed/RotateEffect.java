package unnamed;

import android.view.animation.LinearInterpolator;

public final class RotateEffect extends AnimationEffect
{				
	@Override
	public final void buildAnimations()
	{
		animatorSet = new adu();;
		if(style == 0)
		{
			// Swings between -30 and 30 degrees, reversing at each end; each pass takes half the
			// duration.
			afb rotateAnimator = aeh.a(target, "angle", new float[]{-30f, 30f});
			rotateAnimator.a_8 = -1;
			rotateAnimator.b_4 = 2;
			animatorSet.a(rotateAnimator);
			animatorSet.a(new LinearInterpolator());
			animatorSet.a(duration / 2);
		}
		else if(style == 1)
		{
			// Like style 0 but with a wider swing of plus or minus 45 degrees.
			afb rotateAnimator = aeh.a(target, "angle", new float[]{-45f, 45f});
			rotateAnimator.a_8 = -1;
			rotateAnimator.b_4 = 2;
			animatorSet.a(rotateAnimator);
			animatorSet.a(new LinearInterpolator());
			animatorSet.a(duration / 2);
		}
		else if(style == 2)
		{
			// A full turn with repeat mode 1 restarts at 0, so 360 and 0 coincide and the spin
			// looks continuous.
			afb rotateAnimator = aeh.a(target, "angle", new float[]{0f, 360f});
			rotateAnimator.a_8 = -1;
			rotateAnimator.b_4 = 1;
			animatorSet.a(rotateAnimator);
			animatorSet.a(new LinearInterpolator());
			animatorSet.a(duration);
		}
		else if(style == 3)
		{
			// Same full turn in the opposite direction.
			afb rotateAnimator = aeh.a(target, "angle", new float[]{360f, 0f});
			rotateAnimator.a_8 = -1;
			rotateAnimator.b_4 = 1;
			animatorSet.a(rotateAnimator);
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
