/*
 * Callback from the drawing panel for a canvas size change.
 */
package unnamed;

/**
 * Told by the drawing panel when its canvas size has been set up anew.
 */
public interface PlayerCallback {
    void onSizeChanged();
}
