package unnamed;

import java.math.BigDecimal;

/**
 * After new data loads, updates the global line scale from its aspect ratio; an aspect ratio of 0
 * keeps the old scale.
 */
final class AspectRatioLoadCallback implements Callback{


    private PlayContinueTask owner;
    AspectRatioLoadCallback(PlayContinueTask owner) {
        this.owner = owner;
    }

    @Override
    public final void onLoaded() {
        owner.player.playerView.updateBgMatrix();
        float beforeRatio = DrawUtils.aspectRatio;
        DrawUtils.aspectRatio = owner.player.playData.aspectRatio != 0 ? owner.player.playData.aspectRatio : beforeRatio;
        System.out.println("last>>>>>>>>>>" + beforeRatio + ":apse:" + DrawUtils.aspectRatio);
        // Ratios are compared after rounding to two decimals; a change forces a relayout
        if (new BigDecimal(Float.toString(beforeRatio)).setScale(2, 4).floatValue() != new BigDecimal(Float.toString(DrawUtils.aspectRatio)).setScale(2, 4).floatValue()) {
            // A relayout makes the panel call back into PlaybackRestartListener, which restarts playback,
            // so resumeAt is not called here.
            owner.player.active = true;
            owner.player.playerView.relayout();
            return;
        }
        owner.player.resumeAt(-1);
    }


}
