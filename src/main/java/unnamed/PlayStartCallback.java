/*
 * Once play data has loaded, shows the pause button, hides the play button and starts the player
 * manager; INVISIBLE keeps the play button's layout space.
 */
package unnamed;

import android.view.View;

import com.jaldaro.drawinglib.PlayActivity;

public final class PlayStartCallback implements Callback {

    private PlayActivity activity;

    public PlayStartCallback(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoaded() {
        PlayActivity.getPauseButton(activity).setVisibility(View.VISIBLE);
        PlayActivity.getPlayButton(activity).setVisibility(View.INVISIBLE);
        PlayActivity.getPlayerManager(activity).start();
    }
}
