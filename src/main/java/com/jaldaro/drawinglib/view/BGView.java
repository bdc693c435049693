/*
 * Shows a drawing's background either as a drawn image or as video in its child with id
 * video_view, and follows the canvas transform. setPlayData detects whether that child is a
 * VideoSurfaceView or a VideoTextureView and creates a VideoPlayer when a video background is to
 * be shown. It then passes the cached file path to setupVideoView, which resumes the player,
 * starts it or posts a delayed task. dispatchDraw paints the drawn background, setMatrix copies
 * scale and translation from the canvas matrix, and setShowVideo applies the mute choice by
 * switching an audio track.
 */
package com.jaldaro.drawinglib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.FrameLayout;

import com.jaldaro.drawinglib.R;
import com.jaldaro.drawinglib.player.PlayData;
import com.jaldaro.drawinglib.utils.VideoSurfaceView;
import com.jaldaro.drawinglib.utils.VideoTextureView;

import java.io.File;

import unnamed.AppUtils2;
import unnamed.BGViewCleanupTask;
import unnamed.BGViewReleaser;
import unnamed.BGViewVisibilityTask;
import unnamed.Callback;
import unnamed.DelayedBGUpdater;
import unnamed.DrawingPanel;
import unnamed.VideoPlayer;

public class BGView extends FrameLayout {

    public Callback eventListener;
    public VideoPlayer player;
    private PlayData playData;
    private VideoSurfaceView surfaceView;
    private VideoTextureView textureView;

    /**
     * videoHidden keeps the last postVisibility request so setMatrix does not undo a hide;
     * muteAudio takes effect only in setShowVideo.
     */
    private boolean
            muteAudio,
            showVideo,
            videoHidden
    ;

    public BGView(Context context) { this(context, null, 0); }

    public BGView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BGView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // set scaling anchor
        setPivotX(0.f);
        setPivotY(0.f);
        // allow the child views to receive touch events outside content area
        setClipChildren(false);
        setClipToPadding(false);
    }

    public static VideoPlayer getPlayer(BGView bgView) {
        return bgView.player;
    }

    // player utils
    public final void releasePlayer() {
        // Stops and releases before dropping the reference; with no player the call does nothing.
        // destroyPlayer performs the same steps.
        if (player != null) {
            player.stop();
            player.release();
            player = null;
            postInvalidate();
        }
    }

    public final void postVisibility(boolean shown) {
        // The flag changes at once, while BGViewVisibilityTask runs later on the UI thread; if the
        // view is not attached there is no handler and only the flag changes.
        videoHidden = !shown;
        Handler h = getHandler();
        if (h != null) h.post(new BGViewVisibilityTask(this, shown));
    }

    public final boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public final void destroyPlayer() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
            postInvalidate();
        }
    }

    @Override
    public void dispatchDraw(final Canvas canvas) {
        super.dispatchDraw(canvas); // just media view
        // Painted after the children so it lies over the video view. It is drawn only when video
        // is off, the view is visible and a background exists, and it is sized to DrawingPanel's
        // canvas dimensions.
        if (!showVideo &&
                getVisibility() == View.VISIBLE && playData != null && playData.background != null) {
            playData.background.draw(canvas, DrawingPanel.canvasWidth, DrawingPanel.canvasHeight);
        }
    }

    public boolean getShowVideo() {
        return showVideo;
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        event.setClassName(BGView.class.getName());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(BGView.class.getName());
    }

    // takes the scaling matrix of canvas and transforms videoview
    public void setMatrix(Matrix matrix) {
        // Visibility is restored only if postVisibility did not ask for the view to be hidden.
        if (!videoHidden && getVisibility() == View.INVISIBLE)
            setVisibility(View.VISIBLE);

        if (!showVideo || surfaceView != null || textureView != null) {
            // ignore the case when un-necessary matrix arises
            if (matrix != null) {
                float[] val = new float[9];
                matrix.getValues(val);

                float sX = getScaleX(), sY = getScaleY(), tX = getTranslationX(), tY = getTranslationY();
                boolean changed;
                // Scale is set to the matrix value plus 0.01 while translation is copied as is.
                // Example: matrix scale 2.0 and translation 40,30 give view scale 2.01 and
                // translation 40,30.
                setScaleX(val[Matrix.MSCALE_X] + 0.01f);
                setScaleY(val[Matrix.MSCALE_Y] + 0.01f);
                setTranslationX(val[Matrix.MTRANS_X]);
                setTranslationY(val[Matrix.MTRANS_Y]);
                changed = (tX != getTranslationX() || tY != getTranslationY() ||
                        sX != getScaleX() || sY != getScaleY());
                if (!showVideo && changed) // doesn't trigger ondraw otherwise
                    invalidate();
            }
        }
    }

    public void setMuteAudio(boolean muteAudio) {
        this.muteAudio = muteAudio;
    }

    public void setOnBGEventListener(Callback listener) {
        this.eventListener = listener;
    }

    public void setPlayData(PlayData data) {
        this.playData = data;
        String uri = null;
        // With no data or no background, only the stored data changes; the video child and the
        // player are left as they were.
        if (data != null && data.background != null) {
            View video = findViewById(R.id.video_view);

            if (video instanceof VideoSurfaceView) {
                surfaceView = (VideoSurfaceView) video;
                textureView = null;
                // hide by default in online edition mode
                if (AppUtils2.onlineEdition)
                    surfaceView.setVisibility(View.INVISIBLE);
            }
            else if (video instanceof VideoTextureView) {
                textureView = (VideoTextureView) video;
                surfaceView = null;
                // hide by default in online edition mode
                if (AppUtils2.onlineEdition)
                    textureView.setVisibility(View.INVISIBLE);
            }

            // A player is created for a video background only when showVideo is already true. The
            // file name is the text after the last '&' if the id has one, else after the last '/'.
            // Example: an id ending in '/clips/sea.mp4' gives 'sea.mp4' under video_cache in the
            // cache directory.
            if (data.background.isVideoBG && showVideo) {
                if (surfaceView != null) {
                    SurfaceHolder holder = surfaceView.getHolder();
                    holder.setFormat(PixelFormat.TRANSPARENT);
                    surfaceView.setZOrderOnTop(false);
                }
                        /* create a player for the video if there is none yet */
                if (player == null)
                    player = (surfaceView != null ?
                            new VideoPlayer(getContext(), surfaceView) : new VideoPlayer(getContext(), textureView));
                String source = data.background.imageId;
                // get the filename from url/file
                uri = source.substring(source.lastIndexOf(source.contains("&") ? '&' : '/') + 1);
                uri = getContext().getCacheDir() + "/video_cache/" + uri;
            }
            // uri stays null for an image background or when video is off, so setupVideoView takes
            // its cleanup branch.
            setupVideoView(uri);
        }
    }

    public void setShowVideo(boolean showVideo) {
        this.showVideo = showVideo;
        if (!(surfaceView == null && textureView == null) && player != null) {
            // mute by disabling the audio track, else restore the saved one
            if (player.player != null) {
                int track;
                if (muteAudio) {
                    // Muting selects -1 after saving the currently selected index in trackIndex so
                    // that unmuting can restore it; a -1 selection never overwrites the saved
                    // index.
                    int selected = player.player.getSelectedTrack(1);
                    if (selected != -1) player.trackIndex = selected;
                    track = -1;
                } else {
                    track = player.trackIndex;
                }
                player.selectTrack(1, track);
            }
        }
        invalidate();
    }

    public void setupVideoView(String uriVideo) {
        // resume the old player if it is flagged as prepared, else start playback
        // from the cached file (or post a delayed task)
        Handler h;
        if (uriVideo != null) {
            // A prepared player is reused: the flag is cleared, and playback seeks back to its
            // start position and resumes without reloading the source.
            if (player != null && player.prepared) {
                if (player.player != null) {
                    player.prepared = false;
                    player.player.seekTo(player.startPosition);
                    player.player.setPlayWhenReady(true);
                }
            } else {
                // A BGViewReleaser is posted 200 ms later instead of starting playback.
                if (!showVideo || !playData.background.isVideoBG) {
                    h = this.getHandler();
                    if (h != null)
                        h.postDelayed(new BGViewReleaser(this), 200);
                } else {
                    String fileName = uriVideo.substring(uriVideo.lastIndexOf(uriVideo.contains("&") ? '&' : '/') + 1);
                    // create /video cache directory if not exists
                    File cacheDir = new File(getContext().getCacheDir() + "/video_cache/");
                    cacheDir.mkdir();
                    // The cache folder is created if it is missing before the path is rebuilt. The
                    // player then gets the path as a file Uri along with a DelayedBGUpdater
                    // listener, so a player must already exist here.
                    uriVideo = getContext().getCacheDir() + "/video_cache/" + fileName;
                    // load video from cache
                    File videoFile = new File(uriVideo);
                    setBackgroundColor(playData.background.color);
                    player.playbackListener = new DelayedBGUpdater(this);
                    player.sourceUri = Uri.fromFile(videoFile);
                    player.start();
                }
            }
        } else {
            h = this.getHandler();
            if (h != null)
                h.postDelayed(new BGViewCleanupTask(this), 200);
        }
        // Runs on every path, so videoLoaded is set for a video background even when playback was
        // only scheduled; playData must be non-null.
        if (playData.background.isVideoBG) playData.background.videoLoaded = true;
    }
}
