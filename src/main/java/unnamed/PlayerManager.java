/*
 * Holds the panel, the play data and the chosen mode and speed, and creates or reuses a DrawPlayer
 * to play them. view must be set before setData, which calls into it. start does nothing until
 * setData has received non-null data.
 */
package unnamed;

import android.app.Activity;

import com.jaldaro.drawinglib.player.PlayData;

public final class PlayerManager {

    public static PlayerManager instance;

    public DrawingPanel view;
    public DrawPlayer player;
    public PlayData playData;
    private int playMode;
    private int playSpeed;
    public Activity activity;
    public boolean playing;
    public boolean fullScreen;
    private boolean hasData;
    public PlayDataSource dataSource;

    public PlayerManager(Activity context) {
        activity = context;
    }

    public final void start() {
        if (!hasData) {
            return;
        }
        // A paused player is reused so that it resumes from its saved step; otherwise a fresh
        // player is built.
        if ((player == null || !player.paused)) {
            player = new DrawPlayer(activity, playData, view);
            player.dataSource = dataSource;
        }
        // These settings apply until resumeAt replaces them with the mode and speed stored in the
        // play data.
        player.playMode = playMode;
        player.setPlaySpeed(playSpeed);

        player.start();
    }

    public final void setPlayMode(int playMode2, int playSpeed2) {
        playMode = playMode2;
        playSpeed = playSpeed2;
        if (player != null) {
            player.playMode = playMode2;
            player.setPlaySpeed(playSpeed2);
        }
    }

    public final void setData(PlayData data, boolean showImmediately) {
        playData = data;
        if (playData != null) {
            hasData = true;
            // The loaded version is passed on first, then overwritten with 6.
            AppUtils2.setColumnCount(playData.version);
            playData.version = 6;
            AppUtils2.logDebug("in set data>>>>>>>>>>>>>>>>>>>>>>>>>>>>>." + playData.filePath);
            AppUtils2.mediaCache.setDataPath(playData.filePath);
            view.fitBackground();
            view.useRenderCanvas = false;
            playData.currentLayer = 0;
            if (showImmediately) {
                view.requestRenderNow();
            }
        }
    }

    /**
     * The player is dropped after stopping, so the next start builds a new one.
     */
    public final void stop() {
        if (player != null) {
            player.stop();
            player = null;
        }
    }
}
