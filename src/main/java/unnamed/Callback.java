/*
 * A single-method notification interface with no arguments and no result.
 */
package unnamed;

/**
 * Told once the data handed to a view is loaded and shown, e.g. the drawing panel's play data with
 * its background video.
 */
public interface Callback {

    void onLoaded();

}
