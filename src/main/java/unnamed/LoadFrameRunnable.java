/*
 * Loads the play data at the current file index into the player manager and makes the manager's
 * copy the activity's play data. It then sets the drawing aspect ratio from that data, using 1.6
 * when the ratio is 0.
 */
package unnamed;

import com.jaldaro.drawinglib.PlayActivity;

public final class LoadFrameRunnable implements Runnable {

    private PlayActivity activity;

    public LoadFrameRunnable(PlayActivity a) {
        this.activity = a;
    }

    @Override
    public final void run() {

        PlayActivity.getPlayerManager(activity).setData(PlayActivity.getPlayDataList(activity).get(PlayActivity.getFileIndex(activity)), false);
        PlayActivity.setPlayData(activity,PlayActivity.getPlayerManager(activity).playData);

        if (PlayActivity.getPlayData(activity) != null) {
            DrawUtils.aspectRatio = (PlayActivity.getPlayData(activity).aspectRatio != 0) ? PlayActivity.getPlayData(activity).aspectRatio : 1.6f;
        }
    }
}
