/*
 * Playback listener that starts a background view's video once the player has a surface, then
 * posts a task 200 ms later that fires the view's one-time loaded notification.
 */
package unnamed;

import android.os.Handler;

import com.jaldaro.drawinglib.view.BGView;

import unnamed.VideoPlayer.PlaybackListener;

public final class DelayedBGUpdater implements PlaybackListener {
    final BGView view;

    public DelayedBGUpdater(BGView bgView) {
        view = bgView;
    }

    @Override
    public final void onReady() {
        BGView.getPlayer(view).play();
        // getHandler is null while the view is not attached to a window, and then no loaded
        // notification is scheduled.
        Handler handler = view.getHandler();
        if (handler != null) {
            handler.postDelayed(new DelayedReleaseTask(this), 200L);
        }
    }
}
