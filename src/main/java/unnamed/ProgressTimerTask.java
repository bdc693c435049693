/*
 * Runs on its java.util.Timer thread, pushing playProgress to the progress bar and adding 100 on
 * each run. Once the progress passes the bar's max, it is reset to 0 and the timer is stopped.
 */
package unnamed;

import com.jaldaro.drawinglib.PlayActivity;

import java.util.TimerTask;

public final class ProgressTimerTask extends TimerTask {

    private PlayActivity activity;

    public ProgressTimerTask(PlayActivity a) {
        super();
        this.activity = a;
    }

    @Override
    public final void run() {
        PlayActivity.getPlayProgressBar(activity).setProgress(activity.playProgress);

        if (activity.playProgress > PlayActivity.getPlayProgressBar(activity).getMax()) {
            activity.playProgress = 0;
            PlayActivity.stopProgressTimer(activity);
        }
        activity.playProgress += 100;
    }
}
