/*
 * Stand-in for ExoPlayer r1's com.google.android.exoplayer.MediaCodecVideoTrackRenderer, which no registry
 * serves here. It puts the MediaPlayer's picture on the surface that message 1 hands it and reports the
 * video's size to its event listener.
 */
package com.google.android.exoplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.Surface;

import com.google.android.exoplayer.extractor.ExtractorSampleSource;

public final class MediaCodecVideoTrackRenderer extends MediaCodecTrackRenderer {

    public interface EventListener extends MediaCodecTrackRenderer.EventListener {
        void onDroppedFrames(int count, long elapsedMs);

        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);

        void onDrawnToSurface(Surface surface);
    }

    /** The message that carries the Surface to draw on (null takes the picture off the surface). */
    private static final int MSG_SET_SURFACE = 1;

    private final int scalingMode;
    private final Handler eventHandler;
    private final EventListener eventListener;
    private Surface surface;
    private boolean enabled = true;

    public MediaCodecVideoTrackRenderer(Context context, ExtractorSampleSource source, MediaCodecSelector selector,
            int videoScalingMode, long allowedJoiningTimeMs, Handler eventHandler, EventListener eventListener,
            int maxDroppedFrameCountToNotify) {
        // The selector, joining time and dropped-frame threshold go unused, and onDroppedFrames
        // and onDrawnToSurface are never called, though the library's renderer reports both to its
        // listener.
        super(source);
        this.scalingMode = videoScalingMode;
        this.eventHandler = eventHandler;
        this.eventListener = eventListener;
    }

    @Override
    void onAttached(MediaPlayer mediaPlayer) {
        super.onAttached(mediaPlayer);
        applySurface();
    }

    @Override
    void onPrepared() {
        // MediaPlayer takes a scaling mode only once it has its source.
        mediaPlayer.setVideoScalingMode(scalingMode);
    }

    @Override
    void onTrackSelected(int trackIndex) {
        enabled = trackIndex != ExoPlayer.TRACK_DISABLED;
        applySurface();
    }

    @Override
    void handleMessage(int messageType, Object message) {
        if (messageType == MSG_SET_SURFACE) {
            surface = (Surface) message;
            applySurface();
        }
    }

    private void applySurface() {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(enabled ? surface : null);
        }
    }

    /** Called with the size that MediaPlayer reports; it applies the rotation and pixel ratio itself. */
    void reportVideoSize(final int width, final int height) {
        if (eventHandler == null || eventListener == null) {
            return;
        }
        eventHandler.post(new Runnable() {
            @Override
            public void run() {
                eventListener.onVideoSizeChanged(width, height, 0, 1.0f);
            }
        });
    }
}
