/*
 * Starts playback of the current play data and sets up the controls around it. It clears the
 * player view's surface-ready callback and sets the header to the playing label followed by the
 * file name. It applies the play mode and speed before playback starts. It hides the settings
 * button in full-screen play or for media type 2. Play data must be set beforehand, since it is
 * used without a null check.
 */
package unnamed;

import android.view.View;

import com.jaldaro.drawinglib.PlayActivity;
import com.jaldaro.drawinglib.R;

public final class PlayHeaderRunnable implements Runnable {

    private PlayActivity activity;

    public PlayHeaderRunnable(PlayActivity a) {
        this.activity = a;
    }

    @Override
    public final void run() {

        PlayActivity.getPlayerView(activity).surfaceReadyCallback = null;

        if (PlayActivity.getPlayModeHeader(activity) != null) {
            PlayActivity.getPlayModeHeader(activity).setText(activity.getString(R.string.playing_header_text) + " " + PlayActivity.getPlayData(activity).fileName);
        }

        PlayActivity.getPlayerManager(activity).setPlayMode(PlayActivity.getPlayData(activity).playMode, PlayActivity.getPlayData(activity).playSpeed);
        PlayActivity.startPlayback(activity);

        if (PlayActivity.isFullScreenPlay(activity)) {
            if (PlayActivity.getSettingsButton(activity) != null) {
                PlayActivity.getSettingsButton(activity).setVisibility(View.GONE);
            }
        } else {
            if (PlayActivity.getSettingsButton(activity) != null) {
                if (PlayActivity.getPlayData(activity).mediaType == 2) {
                    PlayActivity.getSettingsButton(activity).setVisibility(View.GONE);
                } else {
                    PlayActivity.getSettingsButton(activity).setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
