/*
 * Single callback without arguments, for the start of the gesture only; no update or end is
 * reported through it.
 */
package unnamed;

/**
 * Told when a two-finger zoom of the canvas begins.
 */
public interface ZoomListener {
    void onZoomStart();
}
