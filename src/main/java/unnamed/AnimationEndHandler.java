/*
 * Restarts a player that reaches its end while still flagged as running, so playback repeats.
 */
package unnamed;

final class AnimationEndHandler implements AnimationEndListener {

	private AnimatedMaterial material;

	AnimationEndHandler(AnimatedMaterial material) {
		this.material = material;
	}

	@Override
	public final void onAnimationEnd(AnimationPlayer player) {
		if (player.running) {
			player.start();
		}
	}
	
}
