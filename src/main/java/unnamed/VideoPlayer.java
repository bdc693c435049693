/*
 * Wraps an ExoPlayer that has one video renderer and one audio renderer reading sourceUri, and
 * feeds it a Surface from either a SurfaceView or a TextureView. The view callback classes report
 * when a surface appears or goes away. start builds the player on its first call and, once
 * surfaceReady is true, hands the surface to the video renderer and calls
 * playbackListener.onReady. play restarts from position 0 each time, stop rewinds and unregisters
 * the audio capabilities receiver, and release tears the player down so the next start rebuilds
 * it.
 */
package unnamed;

import android.content.Context;
import android.media.MediaCodec;
import android.net.Uri;
import android.opengl.GLES20;
import android.os.Handler;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.jaldaro.drawinglib.utils.VideoSurfaceView;
import com.jaldaro.drawinglib.utils.VideoTextureView;
import com.google.android.exoplayer.DummyTrackRenderer;
import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecSelector;
import com.google.android.exoplayer.MediaCodecTrackRenderer;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.audio.AudioCapabilities;
import com.google.android.exoplayer.audio.AudioCapabilitiesReceiver;
import com.google.android.exoplayer.extractor.ExtractorSampleSource;
import com.google.android.exoplayer.upstream.DefaultAllocator;
import com.google.android.exoplayer.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer.upstream.DefaultUriDataSource;

import java.util.ArrayList;
import java.util.List;

public final class VideoPlayer implements ExoPlayer.Listener, MediaCodecVideoTrackRenderer.EventListener,
        AudioCapabilitiesReceiver.Listener {

    /**
     * Told when the player has a surface to show the video on.
     */
    public interface PlaybackListener {
        void onReady();
    }

    /**
     * Null until the first start and again after release; several methods return early while it is
     * null.
     */
    public ExoPlayer player;
    public boolean prepared;
    public long startPosition;
    public int trackIndex;
    public Uri sourceUri;
    public PlaybackListener playbackListener;

    private AudioCapabilitiesReceiver audioCapsReceiver;
    private boolean receiverRegistered;
    /**
     * Set by the surface callbacks when the surface is destroyed; play clears it.
     */
    boolean surfaceLost;
    VideoTextureView textureView;
    private VideoSurfaceView surfaceView;
    /**
     * start hands over a surface and calls onReady only when this is true.
     */
    boolean surfaceReady = false;
    /**
     * Current output surface, released and cleared by releaseSurface.
     */
    private Surface surface;
    private final List<Object> listeners = new ArrayList<>();
    private final List<Object> errorListeners = new ArrayList<>();
    private final List<Object> sizeListeners = new ArrayList<>();
    private long deadlineMs = Long.MAX_VALUE;
    /**
     * Index 0 is the video renderer, which receives the surface messages; index 1 is the audio
     * renderer.
     */
    private TrackRenderer[] renderers;
    private Handler handler;
    private Context context;

    /**
     * SurfaceView variant: the holder callback sets surfaceReady later, and the audio receiver is
     * registered only when the view has a holder.
     */
    public VideoPlayer(Context context, VideoSurfaceView videoSurfaceView) {
        setContext(context);
        textureView = null;
        surfaceView = videoSurfaceView;
        if (audioCapsReceiver != null) {
            unregisterReceiver();
        }
        surfaceReady = false;
        audioCapsReceiver = new AudioCapabilitiesReceiver(videoSurfaceView.getContext(), this);
        SurfaceHolder holder = videoSurfaceView.getHolder();
        if (holder != null) {
            holder.addCallback(new VideoSurfaceCallback(this));
            registerReceiver();
        }
    }

    /**
     * TextureView variant: surfaceReady starts true if the texture is already available when the
     * player is built.
     */
    public VideoPlayer(Context context, VideoTextureView videoTextureView) {
        setContext(context);
        textureView = videoTextureView;
        surfaceView = null;
        if (audioCapsReceiver != null) {
            unregisterReceiver();
        }
        surfaceReady = false;
        audioCapsReceiver = new AudioCapabilitiesReceiver(videoTextureView.getContext(), this);
        textureView.setSurfaceTextureListener(new VideoTextureListener(this));
        if (textureView.isAvailable()) {
            surfaceReady = true;
        }
        registerReceiver();
    }

    /**
     * new Handler() binds to the calling thread's Looper, so the player must be constructed on a
     * thread that has one; renderer events come back on that thread.
     */
    private void setContext(Context context) {
        this.context = context;
        handler = new Handler();
    }

    // Message 1 hands the surface to the video renderer.
    private void sendSurface(boolean blocking, Surface surface) {
        if (renderers[0] == null) {
            return;
        }
        // A blocking send waits until the playback thread has taken the message, which
        // releaseSurface needs before it frees the surface.
        if (blocking) {
            player.blockingSendMessage(renderers[0], 1, surface);
        } else {
            player.sendMessage(renderers[0], 1, surface);
        }
    }

    /**
     * Replaces a null renderer in either of the first two slots with a DummyTrackRenderer, so the
     * player always gets two; the array must hold at least two entries. The current surface is
     * queued before prepare.
     */
    private void prepareRenderers(TrackRenderer[] trackRenderers) {
        TrackRenderer trackRenderer;
        for (int i = 0; i < 2; i++) {
            trackRenderer = trackRenderers[i];
            if (trackRenderers[i] == null) {
                trackRenderer = new DummyTrackRenderer();
            }
            trackRenderers[i] = trackRenderer;
        }
        renderers = trackRenderers;
        sendSurface(false, surface);
        player.prepare(trackRenderers);
    }

    /**
     * Detaches the surface from the renderer with a blocking send, clears it through a temporary
     * GL setup while it is still valid, then releases it; does nothing when there is no surface.
     */
    final void releaseSurface() {
        if (surface != null) {
            sendSurface(true, null);
            if (surface != null && surface.isValid()) {
                // Clear the surface to gray before releasing it.
                TimeProfiler timeProfiler = new TimeProfiler();
                RenderSurfaceController renderSurfaceController = new RenderSurfaceController(timeProfiler, surface, false);
                renderSurfaceController.makeCurrent();
                GLES20.glClearColor(0.5333f, 0.5333f, 0.5333f, 1.0f);
                // 16384 is GL_COLOR_BUFFER_BIT, so only the colour buffer is cleared, and
                // swapBuffers then shows the cleared frame.
                GLES20.glClear(16384);
                renderSurfaceController.swapBuffers();
                renderSurfaceController.releaseEglSurface();
                if (renderSurfaceController.surface != null) {
                    if (renderSurfaceController.releaseSurface) {
                        renderSurfaceController.surface.release();
                    }
                    renderSurfaceController.surface = null;
                }
                timeProfiler.release();
            }
            surface.release();
            surface = null;
        }
    }

    private void registerReceiver() {
        // The flag makes repeated calls register only once.
        if (!receiverRegistered) {
            audioCapsReceiver.register();
            receiverRegistered = true;
        }
    }

    private void unregisterReceiver() {
        if (receiverRegistered) {
            audioCapsReceiver.unregister();
            // The receiver object is dropped as well after unregistering.
            audioCapsReceiver = null;
            receiverRegistered = false;
        }
    }

    /**
     * The video and audio renderers share one extractor source over sourceUri, with 64 KiB
     * allocations and a buffer of 10485760 bytes (10 MiB); the video renderer reports its events
     * to this object through handler.
     */
    private void buildRenderers() {
        DefaultAllocator defaultAllocator = new DefaultAllocator(65536);
        DefaultUriDataSource defaultUriDataSource = new DefaultUriDataSource(context, new DefaultBandwidthMeter(),
                "CC-Exo-Player");
        com.google.android.exoplayer.extractor.ExtractorSampleSource extractorSampleSource =
                new ExtractorSampleSource(sourceUri, defaultUriDataSource, defaultAllocator, 10485760);
        prepareRenderers(new TrackRenderer[]{
                new MediaCodecVideoTrackRenderer(context, extractorSampleSource, MediaCodecSelector.DEFAULT,
                        1, 5000L, handler, this, 50),

                new MediaCodecAudioTrackRenderer(extractorSampleSource, MediaCodecSelector.DEFAULT, null, true,
                        handler, null, AudioCapabilities.getCapabilities(context),
                        3)

        });
    }

    /**
     * Does nothing without sourceUri. The first call creates a two-renderer player and prepares
     * it, and later calls treat the surface as ready. The TextureView path wraps the
     * SurfaceTexture in a new Surface on each call.
     */
    public final void start() {
        if (sourceUri == null) {
            return;
        }
        if (player == null) {
            player = ExoPlayer.Factory.newInstance(2);
            player.addListener(this);
            buildRenderers();
        } else {
            surfaceReady = true;
        }
        if (surfaceReady) {
            Surface surface = surfaceView != null ? surfaceView.getHolder().getSurface() :
                    new Surface(textureView.getSurfaceTexture());
            setSurface(surface);
            if (playbackListener != null) {
                playbackListener.onReady();
            }
        }
    }

    /**
     * key is ignored; the selection always goes to renderer 1, the audio renderer, and failures
     * are only printed.
     */
    public void selectTrack(int key, int set) {
        try {
            player.setSelectedTrack(1, set);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Keeps the surface so that releaseSurface can free it later; the handover to the video
     * renderer does not block.
     */
    public final void setSurface(Surface surface) {
        this.surface = surface;
        sendSurface(false, surface);
    }

    /**
     * Reports the play-when-ready request, not whether frames are actually being rendered.
     */
    public final boolean isPlaying() {
        return player != null && player.getPlayWhenReady();
    }

    /**
     * The player is released before the surface; clearing player and renderers lets the next start
     * build a fresh instance.
     */
    public final void release() {
        if (player == null) {
            return;
        }
        player.removeListener(this);
        player.release();
        releaseSurface();
        player = null;
        renderers = null;
    }

    /**
     * Builds the player on demand; seeking to 0 on every call means play always restarts from the
     * beginning instead of resuming.
     */
    public final void play() {
        if (player == null) {
            start();
        }
        if (sourceUri == null) {
            return;
        }
        if (surfaceLost) {
            surfaceLost = false;
        }
        player.seekTo(0L);
        player.setPlayWhenReady(true);
    }

    /**
     * Unlike release, stop keeps the player instance; it clears surfaceReady, rewinds to 0 and
     * unregisters the audio receiver.
     */
    public final void stop() {
        if (player == null) {
            return;
        }
        surfaceReady = false;
        player.stop();
        player.seekTo(0L);
        unregisterReceiver();
    }

    @Override
    public final void onAudioCapabilitiesChanged(AudioCapabilities audioCapabilities) {
        if (player == null) {
            return;
        }
        boolean playWhenReady = player.getPlayWhenReady();
        release();
        start();
        if (playWhenReady) {
            play();
        }
    }

    @Override
    public final void onCryptoError(MediaCodec.CryptoException cryptoException) {
    }

    @Override
    public final void onDecoderInitializationError(
            MediaCodecTrackRenderer.DecoderInitializationException decoderInitializationException) {
    }

    @Override
    public final void onDecoderInitialized(String decoderName, long elapsedRealtimeMs, long initializationDurationMs) {
    }

    @Override
    public final void onDrawnToSurface(Surface surface) {
    }

    @Override
    public final void onDroppedFrames(int count, long elapsedMs) {
    }

    @Override
    public final void onPlayWhenReadyCommitted() {
    }

    @Override
    public final void onPlayerError(ExoPlaybackException exoPlaybackException) {
        for (Object listener : errorListeners) {
        }
        // Errors are only printed.
        exoPlaybackException.printStackTrace();
    }

    @Override
    public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
    }

    @Override
    public final void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        // The aspect ratio is width times pixel ratio over height, e.g. 1920x1080 with ratio 1
        // gives about 1.778, and a height of 0 falls back to 1. The texture view re-lays out and
        // takes the rotation only when the ratio changes.
        float ratio = 1.0f;
        if (textureView != null) {
            if (height != 0) {
                ratio = width * pixelWidthHeightRatio / height;
            }
            if (textureView.videoRatio != ratio) {
                textureView.videoRatio = ratio;
                textureView.setRotationEx(unappliedRotationDegrees);
                textureView.requestLayout();
            }
        } else if (surfaceView != null) {
            surfaceView.setVideoWidthHeightRatio(height == 0 ? 1.0f : (width * pixelWidthHeightRatio) / height);
        }
        for (Object listener : sizeListeners) {
        }
    }
}
