/*
 * Stand-in for ExoPlayer r1's com.google.android.exoplayer.MediaCodecAudioTrackRenderer, which no registry
 * serves here. It plays the MediaPlayer's sound on the given stream, and is silent while its track is
 * deselected.
 */
package com.google.android.exoplayer;

import android.media.MediaPlayer;
import android.os.Handler;

import com.google.android.exoplayer.audio.AudioCapabilities;
import com.google.android.exoplayer.extractor.ExtractorSampleSource;

public final class MediaCodecAudioTrackRenderer extends MediaCodecTrackRenderer {

    private final int streamType;
    private float volume = 1.0f;

    /**
     * drmSessionManager must be null: this stand-in plays no protected content. MediaPlayer picks its own
     * audio output, so the capabilities are not needed.
     */
    public MediaCodecAudioTrackRenderer(ExtractorSampleSource source, MediaCodecSelector selector,
            Object drmSessionManager, boolean playClearSamplesWithoutKeys, Handler eventHandler,
            MediaCodecTrackRenderer.EventListener eventListener, AudioCapabilities audioCapabilities, int streamType) {
        super(source);
        this.streamType = streamType;
    }

    @SuppressWarnings("deprecation")
    @Override
    void onAttached(MediaPlayer mediaPlayer) {
        super.onAttached(mediaPlayer);
        mediaPlayer.setAudioStreamType(streamType);
        mediaPlayer.setVolume(volume, volume);
    }

    @Override
    void onTrackSelected(int trackIndex) {
        // Deselection only sets the volume to 0, so MediaPlayer keeps the sound running silently,
        // whereas the library's renderer stops rendering a deselected track.
        volume = trackIndex == ExoPlayer.TRACK_DISABLED ? 0.0f : 1.0f;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume, volume);
        }
    }
}
