/*
 * Stand-in for ExoPlayer r1's com.google.android.exoplayer.MediaCodecTrackRenderer, which no registry serves
 * here. The decoding is MediaPlayer's.
 */
package com.google.android.exoplayer;

import android.media.MediaCodec;

import com.google.android.exoplayer.extractor.ExtractorSampleSource;

public abstract class MediaCodecTrackRenderer extends TrackRenderer {

    /**
     * Nothing in this stub calls these methods; decoder and crypto failures reach the player only
     * as MediaPlayer errors.
     */
    public interface EventListener {
        void onDecoderInitializationError(DecoderInitializationException e);

        void onCryptoError(MediaCodec.CryptoException e);

        void onDecoderInitialized(String decoderName, long elapsedRealtimeMs, long initializationDurationMs);
    }

    public static final class DecoderInitializationException extends Exception {
        public DecoderInitializationException(String message) {
            super(message);
        }
    }

    /** The source whose media this renderer plays. */
    final ExtractorSampleSource source;

    MediaCodecTrackRenderer(ExtractorSampleSource source) {
        this.source = source;
    }
}
