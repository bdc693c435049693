/*
 * Completion listener that, on onDone, clears the player activity's player dialog by passing null.
 */
package unnamed;

import com.jaldaro.drawinglib.PlayActivity;

public final class PlayActivityCallback implements DoneListener {

    private PlayActivity activity;

    public PlayActivityCallback(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDone() {
        PlayActivity.clearPlayerDialog(activity, null);
    }
}
