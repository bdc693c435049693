/*
 * Stand-in for ExoPlayer r1's com.google.android.exoplayer.upstream.DefaultBandwidthMeter, which no registry
 * serves here. MediaPlayer measures its own bandwidth, so nothing is measured here.
 */
package com.google.android.exoplayer.upstream;

/**
 * It measures nothing, unlike ExoPlayer's meter.
 */
public final class DefaultBandwidthMeter {
}
