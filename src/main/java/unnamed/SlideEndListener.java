package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class SlideEndListener extends AnimatorListenerAdapter 
{
	private SlideEffect owner;
	
	SlideEndListener(SlideEffect owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onAnimationEnd(Animator state)
	{
		// restart the set while the effect is still running
		if(owner.running)
		{
			owner.animatorSet.start();
		}
		
	}

}
