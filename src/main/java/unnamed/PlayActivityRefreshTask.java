/*
 * Runnable that starts playback on the stored player activity through PlayActivity.startPlayback.
 */
package unnamed;

import com.jaldaro.drawinglib.PlayActivity;

public final class PlayActivityRefreshTask implements Runnable {

    private PlayActivity activity;

    public PlayActivityRefreshTask(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        PlayActivity.startPlayback(activity);
    }
}
