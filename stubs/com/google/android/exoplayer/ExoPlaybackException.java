/*
 * Stand-in for ExoPlayer r1's com.google.android.exoplayer.ExoPlaybackException, which no registry serves here.
 */
package com.google.android.exoplayer;

/** A failure of playback, reported to ExoPlayer.Listener.onPlayerError. */
public final class ExoPlaybackException extends Exception {

    public ExoPlaybackException(String message) {
        super(message);
    }

    public ExoPlaybackException(Throwable cause) {
        super(cause);
    }
}
