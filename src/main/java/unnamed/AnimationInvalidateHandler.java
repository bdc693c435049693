/*
 * Forwards a player's redraw request to the owning material's change listener, when one is set.
 */
package unnamed;

final class AnimationInvalidateHandler implements InvalidateListener {
	
	private AnimatedMaterial material;

	AnimationInvalidateHandler(AnimatedMaterial material) {
		this.material = material;
	}

	@Override
	public final void postInvalidate() {
		if (material.listener != null) material.listener.onChanged();
	}
	
}
