/*
 * Part of the stand-in for ExoPlayer r1 (com.google.android.exoplayer), which no registry serves here:
 * the player that ExoPlayer.Factory makes. It plays the renderers' source with android.media.MediaPlayer.
 */
package com.google.android.exoplayer;

import android.media.MediaPlayer;

import java.util.concurrent.CopyOnWriteArrayList;

final class MediaPlayerExoPlayer implements ExoPlayer, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();
    private final int[] selectedTracks;
    private TrackRenderer[] renderers = new TrackRenderer[0];
    private MediaPlayer mediaPlayer;
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    /** Where to start once the MediaPlayer is prepared. */
    private long pendingPositionMs;

    MediaPlayerExoPlayer(int rendererCount) {
        selectedTracks = new int[rendererCount];
    }

    @Override
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    @Override
    public void prepare(TrackRenderer... renderers) {
        releaseMediaPlayer();
        this.renderers = renderers;
        MediaCodecTrackRenderer sourceRenderer = null;
        for (TrackRenderer renderer : renderers) {
            if (sourceRenderer == null && renderer instanceof MediaCodecTrackRenderer) {
                sourceRenderer = (MediaCodecTrackRenderer) renderer;
            }
        }
        if (sourceRenderer == null) {
            return;
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        for (int i = 0; i < renderers.length; i++) {
            renderers[i].onAttached(mediaPlayer);
            renderers[i].onTrackSelected(i < selectedTracks.length ? selectedTracks[i] : 0);
        }
        try {
            sourceRenderer.source.openIn(mediaPlayer);
        } catch (Exception e) {
            fail(new ExoPlaybackException(e));
            return;
        }
        startPreparing();
    }

    private void startPreparing() {
        mediaPlayer.prepareAsync();
        setState(STATE_PREPARING);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        for (TrackRenderer renderer : renderers) {
            renderer.onPrepared();
        }
        if (pendingPositionMs > 0) {
            mediaPlayer.seekTo((int) pendingPositionMs);
        }
        pendingPositionMs = 0;
        setState(STATE_READY);
        if (playWhenReady) {
            mediaPlayer.start();
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        for (TrackRenderer renderer : renderers) {
            if (renderer instanceof MediaCodecVideoTrackRenderer) {
                ((MediaCodecVideoTrackRenderer) renderer).reportVideoSize(width, height);
            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        setState(STATE_ENDED);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        fail(new ExoPlaybackException("MediaPlayer error " + what + ", extra " + extra));
        return true;
    }

    private void fail(ExoPlaybackException error) {
        releaseMediaPlayer();
        setState(STATE_IDLE);
        for (Listener listener : listeners) {
            listener.onPlayerError(error);
        }
    }

    @Override
    public void setSelectedTrack(int rendererIndex, int trackIndex) {
        selectedTracks[rendererIndex] = trackIndex;
        if (rendererIndex < renderers.length) {
            renderers[rendererIndex].onTrackSelected(trackIndex);
        }
    }

    @Override
    public int getSelectedTrack(int rendererIndex) {
        return selectedTracks[rendererIndex];
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            this.playWhenReady = playWhenReady;
            if (state == STATE_READY) {
                if (playWhenReady) {
                    mediaPlayer.start();
                } else {
                    mediaPlayer.pause();
                }
            }
            setState(state);
        }
        // A stopped player is prepared again to play.
        if (playWhenReady && state == STATE_IDLE && mediaPlayer != null) {
            // The library's player stays idle after stop until prepare is called again; this one
            // prepares the same source anew on the next setPlayWhenReady(true).
            startPreparing();
        }
        // Here the commit is reported synchronously on every call, even when the value did not
        // change; the library reports it later, once its playback thread has applied a change.
        for (Listener listener : listeners) {
            listener.onPlayWhenReadyCommitted();
        }
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void seekTo(long positionMs) {
        if (state == STATE_READY || state == STATE_ENDED) {
            mediaPlayer.seekTo((int) positionMs);
            if (state == STATE_ENDED) {
                setState(STATE_READY);
                if (playWhenReady) {
                    mediaPlayer.start();
                }
            }
        } else {
            pendingPositionMs = positionMs;
        }
    }

    @Override
    public long getCurrentPosition() {
        if (state == STATE_READY || state == STATE_ENDED) {
            return mediaPlayer.getCurrentPosition();
        }
        return pendingPositionMs;
    }

    @Override
    public void stop() {
        if (mediaPlayer != null && state != STATE_IDLE) {
            mediaPlayer.stop();
            setState(STATE_IDLE);
        }
    }

    @Override
    public void release() {
        releaseMediaPlayer();
        renderers = new TrackRenderer[0];
        state = STATE_IDLE;
    }

    private void releaseMediaPlayer() {
        if (mediaPlayer == null) {
            return;
        }
        for (TrackRenderer renderer : renderers) {
            renderer.onDetached();
        }
        mediaPlayer.release();
        mediaPlayer = null;
    }

    /**
     * The library queues messages for its playback thread and returns at once; here both send
     * methods run the renderer's handler on the calling thread.
     */
    @Override
    public void sendMessage(TrackRenderer target, int messageType, Object message) {
        // MediaPlayer takes its surface at once, so a message is always handled before this returns.
        target.handleMessage(messageType, message);
    }

    @Override
    public void blockingSendMessage(TrackRenderer target, int messageType, Object message) {
        target.handleMessage(messageType, message);
    }

    private void setState(int state) {
        this.state = state;
        for (Listener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }
}
