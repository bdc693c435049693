/*
 * Prepares the player once play data exists, and shows a failure toast and closes the activity
 * when it does not. It sets the drawing aspect ratio, using 1.6 when the ratio is unset. It
 * requests landscape for ratios below 1 and portrait otherwise, and re-initialises AppUtils2 only
 * when this changes the requested orientation. It then sets up the player.
 */
package unnamed;

import android.content.pm.ActivityInfo;
import android.widget.Toast;

import com.jaldaro.drawinglib.PlayActivity;
import com.jaldaro.drawinglib.R;

public final class ApplyOrientationRunnable implements Runnable {

    private PlayActivity activity;

    public ApplyOrientationRunnable(PlayActivity a) {
        this.activity = a;
    }

    @Override
    public final void run() {

        if (PlayActivity.getPlayData(activity) == null) {
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.toast_failed_start_player), Toast.LENGTH_SHORT).show();
            activity.finish();
            return;
        } else {
            if (PlayActivity.getPlayData(activity) != null) {
                DrawUtils.aspectRatio = (PlayActivity.getPlayData(activity).aspectRatio != 0) ? PlayActivity.getPlayData(activity).aspectRatio : 1.6f;

                boolean aspectBelowOne = (DrawUtils.aspectRatio < 1);
                // Example: a ratio of 0.75 gives landscape, and 1.6 gives portrait.
                int screenOrientation = (aspectBelowOne) ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

                if (screenOrientation != activity.getRequestedOrientation()) {
                    activity.setRequestedOrientation(screenOrientation);
                    AppUtils2.initialize(activity, PlayActivity.isFullScreenPlay(activity));
                }

                PlayActivity.setupPlayer(activity);
            }
        }
    }
}
