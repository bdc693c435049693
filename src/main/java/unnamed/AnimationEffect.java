/*
 * Base class for looping property animations on a PropertyProvider target. start() resets the
 * target, records its scale, position, angle, alpha and width, then calls the subclass hooks
 * buildAnimations() and startAnimations(). stop() cancels the animations, discards animatorSet and
 * puts the recorded values back on the target. The running flag makes both calls do nothing when
 * repeated.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;

import com.jaldaro.drawinglib.effects.PropertyProvider;

public abstract class AnimationEffect
{			
	protected AnimatorSet animatorSet;
	protected int style;
	protected int duration;
	protected float scale;
	protected float startX, startY;
	protected float width;
	protected boolean running;
	private float alpha;
	private float angle;
	
	protected PropertyProvider target;
	
	public AnimationEffect() {}

	public final void setSpeed(float speed) {
		// Converts a speed factor into milliseconds per cycle: speed 1 gives 1500, speed 2 gives
		// 750.
		duration = (int)(1500/speed);
	}	
	
	public final void setStyle(int style) {
		this.style = style;
	}
	
	public final void setTarget(PropertyProvider p) {
		this.target = p;
	}
	
	public abstract void buildAnimations();
	public abstract void startAnimations();
	public abstract void stopAnimations();
	
	public final void start()
	{
		if(!running)
		{
			running = true;
			// The target is reset before its values are recorded, so stop() restores the reset
			// state.
			target.reset();			
			scale = target.getScale();
			startX = target.getX();
			startY = target.getY();
			angle = target.getAngle();
			alpha = target.getAlpha();
			width = target.getWidth();
			buildAnimations();
			startAnimations();
		}
	}
	
	public final void stop()
	{
		if(running)
		{
			// Cleared before stopAnimations() so end listeners that check running see false and do
			// not restart the set.
			running = false;
			stopAnimations();
			
			if(animatorSet != null)
			{
				// drop all listeners before tearing the set down
				Animator base = animatorSet;
				if(base.getListeners() != null)
				{
					base.removeAllListeners();
				}
				animatorSet.cancel();
				animatorSet.end();
				animatorSet = null;
			}


			// Width is recorded for building animations but is not passed back here.
			target.restore(startX, startY, scale, angle, alpha);
		}
	}

}
