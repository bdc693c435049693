/*
 * Leaves the player after detaching the surface-destroyed callback. It either resumes play through
 * the controller's canvas handler, or hands the current file back to the caller and finishes
 * without a transition animation.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.jaldaro.drawinglib.PlayActivity;

public final class PlayExitTask implements Runnable {

    private PlayActivity activity;

    public PlayExitTask(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        PlayActivity.getPlayerView(activity).setSurfaceDestroyedCallback(null);
        // The handler path needs close-on-back set and a controller present; if the handler is
        // then null, nothing happens and the activity stays open.
        if(PlayActivity.isCloseOnBack(activity) && PlayActivity.getMainController(activity) != null) {
            PlayerControl handler = PlayActivity.getMainController(activity).canvasHandler;
            if(handler != null) {
                handler.play();
            }
        } else {
            // Hand the current file back to the caller as the activity result.
            Intent returnIntent = new Intent();
            returnIntent.putExtra("file_url", PlayActivity.getPlayerManager(activity).playData.filePath);
            returnIntent.putExtra("close_on_back", false);
            activity.setResult(Activity.RESULT_OK, returnIntent);
            activity.overridePendingTransition(0, 0);
            activity.finish();
        }
    }
}
