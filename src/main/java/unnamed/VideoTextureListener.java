/*
 * Links a TextureView's surface lifecycle to VideoPlayer. An available texture is sized, wrapped
 * in a Surface and handed to the player with an onReady call. A destroyed texture releases the
 * player's surface, unhooks this listener and marks the surface as lost.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

import unnamed.VideoPlayer.PlaybackListener;

final class VideoTextureListener implements TextureView.SurfaceTextureListener {

    private VideoPlayer player;

    VideoTextureListener(VideoPlayer videoPlayer) {
        player = videoPlayer;
    }

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // Before the player exists the callback is ignored, and surfaceReady keeps whatever value
        // it had.
        if (player.player == null) {
            return;
        }
        // Matches the texture's buffer to the view's size in pixels.
        surfaceTexture.setDefaultBufferSize(width, height);
        player.setSurface(new Surface(surfaceTexture));
        if (player.playbackListener != null) {
            player.playbackListener.onReady();
        }
        player.surfaceReady = true;
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (player.player != null) {
            player.releaseSurface();
        }
        // Unhooks this listener so the view sends the player no further texture callbacks.
        player.textureView.setSurfaceTextureListener(null);
        player.surfaceLost = true;
        if (player.playbackListener != null) {
            PlaybackListener playbackListener = player.playbackListener;
        }
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {}

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {}
}
