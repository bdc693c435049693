/*
 * Supplies the player with its next file and reacts when playback starts and stops.
 * getScreenOrientation moves through several files in a cycle. getAspectRatio switches to the
 * pause button and, outside full-screen play, sizes the progress bar and starts its timer.
 * getRecentFonts restores the play button and sets the progress to zero.
 */
package unnamed;

import android.view.View;

import com.jaldaro.drawinglib.PlayActivity;
import com.jaldaro.drawinglib.player.DrawStep;
import com.jaldaro.drawinglib.player.PlayData;

import java.util.ArrayList;

public final class PlaybackSourceImpl implements PlayDataSource {

    private PlayActivity activity2;

    public PlaybackSourceImpl(PlayActivity a) {
        this.activity2 = a;
    }

    @Override
    public final PlayData getScreenOrientation() {

        PlayData playData = null;
        // This applies only with more than one file, and the index wraps: with 3 files, index 2
        // becomes 3 and then 0. A single file, or none, returns null. Clearing the player-ready
        // flag makes LayoutGlobalListener size the drawing view again for the new data.
        if (PlayActivity.getFileUrls(activity2) != null && PlayActivity.getFileUrls(activity2).size() > 1) {
            PlayActivity.incrementFileIndex(activity2);
            if (PlayActivity.getFileIndex(activity2) >= PlayActivity.getFileUrls(activity2).size()) {
                PlayActivity.resetFileIndex(activity2,0);
            }
            System.out.println("currFileIndex" + PlayActivity.getFileIndex(activity2) + ":total:" + PlayActivity.getFileUrls(activity2).size());

            if (PlayActivity.getFileIndex(activity2) < PlayActivity.getFileUrls(activity2).size()) {
                // The play data list is indexed by the same index as the file URLs, so the two
                // lists must stay in step.
                PlayActivity.getPlayerManager(activity2).setData(PlayActivity.getPlayDataList(activity2).get(PlayActivity.getFileIndex(activity2)), false);
                playData = PlayActivity.getPlayerManager(activity2).playData;
                PlayActivity.setPlayerReady(activity2,false);
            }
        }
        return playData;
    }

    @Override
    public final void getAspectRatio() {
        PlayActivity.getPauseButton(activity2).setVisibility(View.VISIBLE);
        PlayActivity.getPlayButton(activity2).setVisibility(View.INVISIBLE);

        if (!PlayActivity.isFullScreenPlay(activity2)) {
            PlayData data = PlayActivity.getPlayData(activity2);

            // Missing sketch steps become empty lists, so the count below still works.
            if (data.sketchSteps == null) {
                data.sketchSteps  = new ArrayList<DrawStep>();
                data.layers       = new ArrayList<>();
            }
            ArrayList<DrawStep> stepList = (data.currentLayer == -1) ? data.sketchSteps : data.steps;

            // Each step counts once, plus once for each of its sub-steps: 10 steps with 2
            // sub-steps each give 30.
            int count = stepList.size();
            for (int i = 0; i < stepList.size(); i++) {
                count += stepList.get(i).subSteps.size();
            }
            final int durationInMs = count;
            int calculatedPlayTime;

            // Example: if the speed maps to 50, a count of 30 gives 1500. A 2 second duration
            // raises this to 2000, and adding one more speed unit makes the max 2050.
            calculatedPlayTime = PlayActivity.mapPlaySpeed(activity2,PlayActivity.getPlayData(activity2).playSpeed) * durationInMs;
            calculatedPlayTime = (calculatedPlayTime < PlayActivity.getPlayData(activity2).playDurationInSecs * 1000L)
                    ? (int) PlayActivity.getPlayData(activity2).playDurationInSecs * 1000 : calculatedPlayTime;
            calculatedPlayTime = calculatedPlayTime + PlayActivity.mapPlaySpeed(activity2,PlayActivity.getPlayData(activity2).playSpeed);

            PlayActivity.getPlayProgressBar(activity2).setMax(calculatedPlayTime);
            PlayActivity.getPlayProgressBar(activity2).setProgress(0);

            PlayActivity.startProgressTimer(activity2);
        }
    }

    @Override
    public final void getRecentFonts() {
        PlayActivity.getPlayButton(activity2).setVisibility(View.VISIBLE);
        PlayActivity.getPauseButton(activity2).setVisibility(View.INVISIBLE);
        PlayActivity.getPlayProgressBar(activity2).setProgress(0);
    }
}
