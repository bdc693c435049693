/*
 * Moves the target back and forth in scale, y or x around the values start() recorded, or sweeps
 * it across the whole screen width. The set is built only when none exists. A SlideEndListener
 * restarts it after each end while the effect is running.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

public final class SlideEffect extends AnimationEffect
{
	@Override
	public final void buildAnimations()
	{
		// stop() sets animatorSet to null, so each start() builds the set again from freshly
		// recorded values.
		if(animatorSet == null)
		{
			animatorSet = new AnimatorSet();

			ObjectAnimator animation = null;
			// Defaults for styles 0–5: reverse mode, with each leg lasting half the duration.
			int repeatMode = 2;
			int animationDuration = duration / 2;

			if(style == 0)
			{
				// Style 0 shrinks from the recorded scale by 0.25 and grows back. For scale 1 that
				// is 1 to 0.75.
				animation = ObjectAnimator.ofFloat(target, "scale",
						new float[]{scale, scale - 0.25f});
			}
			else if(style == 1)
			{
				animation = ObjectAnimator.ofFloat(target, "scale",
						new float[]{scale + 0.25f, scale - 0.25f});
			}
			else if(style == 2)
			{
				// Bobs vertically 50 px either side of startY. Style 3 doubles this to 100 px, and
				// styles 4–5 do the same on x.
				animation = ObjectAnimator.ofFloat(target, "y",
						new float[]{startY - 50f, startY + 50f});
			}
			else if(style == 3)
			{
				animation = ObjectAnimator.ofFloat(target, "y",
						new float[]{startY - 100f, startY + 100f});						
			}
			else if(style == 4)
			{
				animation = ObjectAnimator.ofFloat(target, "x",
						new float[]{startX - 50f, startX + 50f});	
			}
			else if(style == 5)
			{
				animation = ObjectAnimator.ofFloat(target, "x",
						new float[]{startX - 100f, startX + 100f});								
			}
			else if(style == 6)
			{
				// Crosses from fully off the left edge to past the right. For width 200 and screen
				// width 1080 that is -210 to 1090.
				animation = ObjectAnimator.ofFloat(target, "x",
						new float[]{-width - 10f, AppUtils2.screenWidth + 10});	
				// full-width slides use another repeat mode and the whole duration
				repeatMode = 1;
				animationDuration = duration;
			}
			else if(style == 7)
			{
				animation = ObjectAnimator.ofFloat(target, "x",
						new float[]{AppUtils2.screenWidth + 10, -width - 10f});	
				repeatMode = 1;
				animationDuration = duration;
			}

			// An unknown style leaves no child animator, but the listener and interpolator are
			// still attached.
			if(animation != null)
			{			
				animation.setRepeatCount(-1);
				animation.setRepeatMode(repeatMode);
				animatorSet.play(animation);
				animatorSet.setDuration(animationDuration);
			}

			// Restarts the set when it ends. stop() sets running to false before cancelling, so a
			// cancel does not loop.
			animatorSet.addListener(new SlideEndListener(this));

			animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
		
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
