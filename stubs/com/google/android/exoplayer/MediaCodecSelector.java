/*
 * Stand-in for ExoPlayer r1's com.google.android.exoplayer.MediaCodecSelector, which no registry serves here.
 * MediaPlayer chooses its decoders itself, so the default selector is the only one.
 */
package com.google.android.exoplayer;

/**
 * The library's MediaCodecSelector is an interface that picks decoders; this one picks none.
 */
public final class MediaCodecSelector {

    public static final MediaCodecSelector DEFAULT = new MediaCodecSelector();

    private MediaCodecSelector() {}
}
