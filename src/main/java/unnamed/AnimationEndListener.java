/*
 * Called from refresh while the player's lock is held, with the player that stopped.
 */
package unnamed;

/**
 * Told when an animation that does not loop has shown its last frame.
 */
public interface AnimationEndListener {

    void onAnimationEnd(AnimationPlayer player);

}
