/*
 * Advances playback to the next item. It cancels pending continue and secondary posts, stops the
 * render thread, asks the data source to refresh and for the next PlayData, then restarts
 * rendering and hands the data to the panel with a callback that resumes the player. Null or
 * unchanged data replays the current data through PlayModeLoadCallback with the earlier mode. New
 * data first releases the old data and clears the canvases, then goes through
 * AspectRatioLoadCallback. Exceptions are printed and swallowed, so a failure leaves playback
 * halted.
 */
package unnamed;

import com.jaldaro.drawinglib.player.PlayData;

    final class PlayContinueTask implements Runnable {



    final DrawPlayer player;
    PlayContinueTask(DrawPlayer player) {
        this.player = player;
    }


    @Override
    public final void run() {
        try {
            // Removing both posts stops an earlier-scheduled transition end or secondary pass from
            // running again after this advance.
            player.handler.removeCallbacks(player.continueTask);
            player.handler.removeCallbacks(player.secondaryTask);
            player.playerView.stopRenderThread();
            AppUtils2.logDebug("in player continue>>>>>>>>>>>>>>>" + player.playMode);
            if (!player.paused) {
                if (player.dataSource != null) {
                    player.dataSource.getRecentFonts();
                }
            }

            if (!player.paused) {
                if (player.dataSource != null) {
                    player.dataSource.getAspectRatio();
                }
            }
            // Captured before loading, because resumeAt overwrites playMode from the loaded data
            // and compares it with this value.
            int prevPlayMode = player.playMode;

            // Without a data source the run ends here with the render thread stopped.
            if (player.dataSource != null) {
                PlayData data = player.dataSource.getScreenOrientation();
                AppUtils2.logDebug("in player continue load>>>>>>>>>>>>>>>" + player.transition);
                if (player.transition != null) {
                    player.transition.stop();
                    player.transition = null;
                }
                if ((data == null) || (data == player.playData)) {
                    System.out.println("in else>>>>>>>>>>");
                    player.playerView.pauseBgVideo();
                    player.playerView.startRenderThread();
                    player.playerView.setPlayData(player.playData, new PlayModeLoadCallback(this,prevPlayMode));
                    return;
                }
                System.out.println("play internal if>>>>>>>>>>>>>>>>>>>");
                if (player.playData.background != null) {
                    player.playData.background.showEffect = false;
                    player.playData.background.releaseEffect();
                }

                // The old data is released and the canvases cleared before the swap, so nothing
                // from the previous drawing stays on screen.
                player.playData.release();
                player.playerView.resetCanvases();
                player.playerView.pauseBgVideo();
                player.playerView.requestRender(false);
                player.playData = data;
                // The video background is shown only when the new data's background is a video.
                if (player.playData != null && player.playData.background != null && player.playData.background.isVideoBG) {
                    player.playerView.setBgVisible(true);
                } else {
                    player.playerView.setBgVisible(false);
                }
                player.playerView.startRenderThread();
                player.playerView.setPlayData(player.playData, new AspectRatioLoadCallback(this));
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }



}
