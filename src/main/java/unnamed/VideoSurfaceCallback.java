/*
 * Links a SurfaceView's lifecycle to VideoPlayer. A newly created surface goes to an existing
 * player along with an onReady call, and surfaceReady is set in every case so that a later start
 * picks it up. A destroyed surface is released and the player is marked as having lost it.
 */
package unnamed;

import android.view.SurfaceHolder;

import unnamed.VideoPlayer.PlaybackListener;

final class VideoSurfaceCallback implements SurfaceHolder.Callback {

    private VideoPlayer player;

    VideoSurfaceCallback(VideoPlayer videoPlayer) {
        player = videoPlayer;
    }

    @Override
    public final void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public final void surfaceCreated(SurfaceHolder surfaceHolder) {
        // Before start has built the player, only surfaceReady is recorded.
        if (player.player != null) {
            player.setSurface(surfaceHolder.getSurface());
            if (player.playbackListener != null) {
                player.playbackListener.onReady();
            }
        }
        player.surfaceReady = true;
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        if (player.player != null) {
            player.releaseSurface();
        }
        player.surfaceLost = true;
        if (player.playbackListener != null) {
            PlaybackListener playbackListener = player.playbackListener;
        }
    }
}
