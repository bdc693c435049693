/*
 * Stand-in for ExoPlayer r1's com.google.android.exoplayer.TrackRenderer, which no registry serves here.
 * In this stand-in a renderer passes its part of the work on to the MediaPlayer that plays the source.
 */
package com.google.android.exoplayer;

import android.media.MediaPlayer;

/**
 * The library's rendering lifecycle (prepare, enable, doSomeWork and so on) is absent; a renderer
 * here only passes its settings on to MediaPlayer.
 */
public abstract class TrackRenderer {

    /** The MediaPlayer this renderer works on while the player is prepared, else null. */
    MediaPlayer mediaPlayer;

    /** Called before the MediaPlayer is prepared. */
    void onAttached(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    /** Called once the MediaPlayer is prepared. */
    void onPrepared() {
    }

    void onDetached() {
        mediaPlayer = null;
    }

    /** A selected track index of TRACK_DISABLED turns the renderer off, any other index on. */
    void onTrackSelected(int trackIndex) {
    }

    void handleMessage(int messageType, Object message) {
    }
}
