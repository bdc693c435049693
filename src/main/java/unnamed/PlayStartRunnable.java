/*
 * Opens the play dialog for the activity's current play data when run.
 */
package unnamed;

import com.jaldaro.drawinglib.PlayActivity;

public final class PlayStartRunnable implements Runnable {


    private PlayActivity activity;

    public PlayStartRunnable(PlayActivity a) {
        this.activity = a;
    }

    @Override
    public final void run() {
        PlayActivity.openPlayDialog(activity, PlayActivity.getPlayData(activity));
    }
}
