/*
 * Stand-in for ExoPlayer r1's com.google.android.exoplayer.DummyTrackRenderer, which no registry serves here.
 */
package com.google.android.exoplayer;

/** Fills a renderer slot that has nothing to render. */
public final class DummyTrackRenderer extends TrackRenderer {
}
