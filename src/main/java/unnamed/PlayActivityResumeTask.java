/*
 * Runnable that hides the progress indicator first and then initialises the player of the stored
 * activity.
 */
package unnamed;

import com.jaldaro.drawinglib.PlayActivity;

public final class PlayActivityResumeTask implements Runnable {

    private PlayActivity activity;

    public PlayActivityResumeTask(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        StyledSpan.dismiss();
        PlayActivity.initPlayer(activity);
    }
}
