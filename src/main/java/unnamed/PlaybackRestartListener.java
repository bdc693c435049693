/*
 * Restarts the player when the drawing panel reports a new canvas size. The restart happens only
 * while the player is active and has play data. The background is reattached to the panel and its
 * effect is switched back on between stop and start.
 */
package unnamed;

/**
 * Restarts playback when the panel reports it has finished, e.g. after relayout. Background
 * animations are restarted after stop since stop turns them off.
 */
final class PlaybackRestartListener implements PlayerCallback {
    /**
     * Player whose active flag and playData decide whether a size change restarts anything.
     */
    private DrawPlayer player;
    /**
     * Panel handed to the background as its listener before the restart.
     */
    private DrawingPanel view;

    PlaybackRestartListener(DrawPlayer drawPlayer, DrawingPanel drawingView) {
        player = drawPlayer;
        view = drawingView;
    }

    @Override
    public final void onSizeChanged() {
        if ((player.active) && (player.playData != null)) {
            player.stop();
            // playData is read again after stop, so play data that is null by then skips the
            // background step and goes straight to start.
            if (player.playData != null) {
                if (player.playData.background != null) {
                    player.playData.background.setListener(view);
                    player.playData.background.showEffect = true;
                    player.playData.background.applyEffect();
                }
            }
            // Start runs last, after the background is set up again.
            player.start();
        }
    }
}
