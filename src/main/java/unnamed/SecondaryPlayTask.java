/*
 * Used after a redraw sequence when the data has a secondary mode. It repaints the finished
 * drawing from scratch with the render thread paused, re-adds the stickers and layer preview, then
 * starts a transition from the secondary settings, which posts the continue task.
 */
package unnamed;

import android.graphics.Bitmap;

final class SecondaryPlayTask implements Runnable {

    private DrawPlayer player;
    SecondaryPlayTask(DrawPlayer player2) {
        player = player2;
    }

    @Override
    public final void run() {
        player.playerView.stopRenderThread();
        player.playerView.clearOffscreen();
        player.redrawPending();
        player.playerView.requestRender(false);
        player.playerView.startRenderThread();

        player.drawPlacedSteps(player.playData);
        Bitmap bitmap = player.playData.getLayerBitmap();
        player.playerView.setPreviewBitmap(bitmap, player.playData.scaleFactorLayerX,player.playData.scaleFactorLayerY);
        player.playerView.setOpacity(1, false);
        player.startTransition(player.playData.playSecondaryMode, player.playData.playSecondaryModeSubType, player.playData.playSecondarySpeed, player.playData.playSecondaryDurationInSecs);
    }
}
