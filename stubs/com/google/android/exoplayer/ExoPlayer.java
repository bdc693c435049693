/*
 * Stand-in for ExoPlayer r1's com.google.android.exoplayer.ExoPlayer, which no registry serves here.
 * Written from unnamed/VideoPlayer.java and the background video's callers; the playback itself is
 * handed to android.media.MediaPlayer (see MediaPlayerExoPlayer).
 */
package com.google.android.exoplayer;

/**
 * A player that plays what its track renderers are given. Renderer 0 is the video renderer, renderer 1 the
 * audio renderer.
 */
public interface ExoPlayer {

    /**
     * The library also has STATE_BUFFERING (3), which this stub neither defines nor reports.
     */
    int STATE_IDLE = 1;
    int STATE_PREPARING = 2;
    int STATE_READY = 4;
    int STATE_ENDED = 5;

    /** Selecting this track index for a renderer turns the renderer off. */
    int TRACK_DISABLED = -1;

    /** Told of the player's state, on the thread that built the player. */
    interface Listener {
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onPlayWhenReadyCommitted();

        void onPlayerError(ExoPlaybackException error);
    }

    final class Factory {
        private Factory() {}

        public static ExoPlayer newInstance(int rendererCount) {
            return new MediaPlayerExoPlayer(rendererCount);
        }
    }

    /**
     * The library's player also answers getDuration, getBufferedPosition and getPlaybackState,
     * which this stub lacks.
     */
    void addListener(Listener listener);

    void removeListener(Listener listener);

    void prepare(TrackRenderer... renderers);

    void setSelectedTrack(int rendererIndex, int trackIndex);

    int getSelectedTrack(int rendererIndex);

    void setPlayWhenReady(boolean playWhenReady);

    boolean getPlayWhenReady();

    void seekTo(long positionMs);

    long getCurrentPosition();

    void stop();

    void release();

    /** Hands a message to a renderer, e.g. message 1 with a Surface to the video renderer. */
    void sendMessage(TrackRenderer target, int messageType, Object message);

    /** As sendMessage, and the message has been handled when this returns. */
    void blockingSendMessage(TrackRenderer target, int messageType, Object message);
}
