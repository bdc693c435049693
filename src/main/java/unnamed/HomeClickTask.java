/*
 * Runs on the player screen when the user leaves playback. It first detaches the surface-destroyed
 * callback from the player view. It then either closes the player and returns to the home screen,
 * or restarts the player activity in place with its current files.
 */
package unnamed;

import android.content.Intent;

import com.jaldaro.drawinglib.MainController;
import com.jaldaro.drawinglib.PlayActivity;
import com.jaldaro.drawinglib.R;

public final class HomeClickTask implements Runnable {

    private PlayActivity activity;
    private int homeButtonId;

    public HomeClickTask(PlayActivity activity, int homeButtonId) {
        this.activity = activity;
        this.homeButtonId = homeButtonId;
    }

    @Override
    public final void run() {
        PlayActivity.getPlayerView(activity).setSurfaceDestroyedCallback(null);
        System.out.println("in home click>>>>>>>>>>" + homeButtonId);
        if(homeButtonId == R.id.home) {
            activity.overridePendingTransition(0, 0);
            activity.finish();
            MainController.getInstance().returnToHome();
            System.out.println("istart home activity>>>>>>>>>>" + homeButtonId);
        } else {
            // Any id other than R.id.home reuses the launching intent, so recreate() restarts with
            // the same file URLs, in full-screen mode and without closing on back.
            Intent intent = activity.getIntent();
            intent.putExtra("file_url", PlayActivity.getFileUrls(activity));
            intent.putExtra("full_screen_play", true);
            intent.putExtra("close_on_back", false);
            activity.recreate();
        }
    }
}
