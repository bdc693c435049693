/*
 * Plays back a recorded drawing on a DrawingPanel in one of three ways, chosen by the play data's
 * mode: step-by-step redrawing, a still image, or an animated transition. start resets state,
 * builds a new single-thread scheduler and the handler tasks, then calls resumeAt. resumeAt paints
 * the layer bitmap and placed stickers, then either schedules RedrawTask at a fixed delay or posts
 * PlayContinueTask after a hold time. PlayContinueTask fetches the next PlayData and comes back
 * into resumeAt through a load callback, so a sequence advances without this class looping itself.
 * stop tears down the transition, background effect, scheduler and pending posts, and recycles the
 * bitmaps.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;

import com.jaldaro.drawinglib.player.DrawStep;
import com.jaldaro.drawinglib.player.PlayData;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class DrawPlayer implements MaterialListener {
    /**
     * While true, start and resumeAt keep stepIndex and drawnCount so playback continues from the
     * saved step. PlayerManager also reuses a paused player instead of building a new one, and
     * start clears the flag once it has resumed.
     */
    public boolean paused;
    /**
     * Set by start and cleared by stop or by a finished non-looping redraw; onChanged asks for a
     * render only while it is true.
     */
    boolean active;
    PlayData playData;
    /**
     * resumeAt overwrites this from playData.playMode. Mode 0 redraws steps, 1 shows a still, and
     * any other value runs a transition.
     */
    int playMode;
    AnimationEffect transition;
    StepRenderer stepRenderer;

    /**
     * Replaced on each start and on each redraw restart. shutdownExecutor sets it to null, so
     * callers check for null before scheduling.
     */
    ScheduledExecutorService executor;
    public Runnable redrawTask;
    public Runnable secondaryTask;

    public Runnable continueTask;
    public Handler handler;
    int stepIndex = 0;
    int drawnCount = 0;
    /**
     * Milliseconds between RedrawTask runs. setPlaySpeed replaces the initial 40 on every
     * resumeAt.
     */
    private int frameDelay = 40;

    /**
     * When false, RedrawTask deactivates the player at the end of the steps instead of posting the
     * next task.
     */
    boolean looping = true;

    private boolean released;
    /**
     * RedrawTask's cursor into a step's sub-steps. It is null whenever the redraw is not inside a
     * step that has sub-steps.
     */
    DrawStep currentStep;
    int subStepCount;
    /**
     * Kept one ahead of the sub-step to render next: RedrawTask renders getSubStep(subStepIndex -
     * 1).
     */
    int subStepIndex;

    public DrawingPanel playerView;
    PlayDataSource dataSource;

    private long lastPlayTime;
    private long nextRedrawTime;

    private Activity activity;

    /**
     * Installs a PlaybackRestartListener as the panel's size listener and creates a preview
     * StepRenderer that draws onto the same panel. It also replaces the shared
     * DrawUtils.brushSettings.
     */
    public DrawPlayer(Activity context, PlayData playdata, DrawingPanel view) {
        activity = context;
        playerView = view;
        playData = playdata;
        playerView.sizeListener = new PlaybackRestartListener(this, playerView);
        executor = Executors.newSingleThreadScheduledExecutor();
        DrawUtils.brushSettings = new SvgItem();
        stepRenderer = new StepRenderer(context);
        stepRenderer.host = view;
        stepRenderer.preview = true;
    }


    /**
     * Renders the finished state of every step that has a material id in one pass and skips steps
     * without one. For a step with sub-steps, only the step and its last sub-step are drawn.
     */
    private void drawSteps() {
        for (int i = 0; i < playData.getStepCount(); i++) {
            DrawStep currentStep1 = playData.getStep(i);
            if (currentStep1.materialId == null) {
                continue;
            } else {
                if (currentStep1.hasSubSteps()) {
                    DrawStep subStep = currentStep1.getSubStep(currentStep1.subSteps.size() - 1);
                    stepRenderer.render(currentStep1, null, playData, true, this);
                    stepRenderer.render(subStep, currentStep1, playData, true, this);
                } else {
                    stepRenderer.render(currentStep1, null, playData, true, this);
                }
            }
        }
    }

    /**
     * Draws the rendered bitmap at the origin, scaled only when both scale factors are nonzero.
     * save and restore keep that scale from affecting later drawing on the same canvas.
     */
    private void drawBackground() {


        if (playData == null) {
            return;
        }
        Canvas canvas = playerView.getCanvas();
        canvas.save();
        Bitmap bmpDraw = playData.getRenderedBitmap();
        if (bmpDraw != null) {
            Paint paint = new Paint();
            paint.setFilterBitmap(true);
            paint.setDither(false);
            if ((playData.scaleFactorX != 0) && (playData.scaleFactorY != 0)) {
                canvas.scale(playData.scaleFactorX, playData.scaleFactorY);
            }
            canvas.drawBitmap(bmpDraw, 0, 0, paint);
        }
        canvas.restore();
    }

    /**
     * When not paused, starts over from step 0 and refreshes the aspect ratio through the data
     * source before anything is drawn.
     */
    public final void start() {
        if (!paused) {
            stepIndex = 0;
        }
        active = true;
        if (!paused) {
            if (dataSource != null) {
                dataSource.getAspectRatio();
            }
        }

        // A Handler binds to the calling thread's Looper, so start must run on a thread that has
        // one; the continue and secondary tasks are posted there.
        handler = new Handler();
        continueTask = new PlayContinueTask(this);
        secondaryTask = new SecondaryPlayTask(this);

        // The panel stays transparent until resumeAt has drawn and sets the opacity back to 1.
        playerView.setOpacity(0, false);
        // Shutting down the old scheduler stops any RedrawTask still running from an earlier
        // start.
        if (executor != null) {
            redrawTask = null;
            shutdownExecutor();
        }
        executor = Executors.newSingleThreadScheduledExecutor();

        // Passing -1 as the previous mode, for any playMode other than -1, makes mode 0 skip the
        // transition teardown and canvas reset, and makes the other modes redraw the finished
        // background and steps.
        resumeAt(-1);
        paused = false;
        AppUtils2.logDebug("in player start end>>>>>>>>>>>>>>>");
    }

    /**
     * prevMode is the mode before the current data was loaded: PlayModeLoadCallback supplies it,
     * and start passes -1. The mode and speed read from playData here replace whatever
     * PlayerManager set.
     */
    void resumeAt(int prevMode) {
        AppUtils2.logDebug("in player continue after load>>>>>>>>>>>>>>>" + playMode);
        if (!paused) {
            stepIndex = 0;
            drawnCount = 0;
        }
        playMode = playData.playMode;
        setPlaySpeed(playData.playSpeed);
        AppUtils2.logDebug("in player continue playMode>>>>>>>>>>>>>>>" + playMode + ":prevPlayMode:" + (prevMode));
        if (playMode == 0) {
            lastPlayTime = System.currentTimeMillis();
            // When the reloaded data keeps the same step mode, the old transition is stopped and
            // the canvases cleared, so the steps are drawn again on a blank canvas.
            if (prevMode == playMode) {
                if (transition != null) {
                    transition.stop();
                    transition.setTarget(null);
                    transition = null;
                }
                playerView.resetCanvases();
            }
            playerView.setOpacity(1, false);
            if (playData != null) {
                if (playData.background != null) {
                    playData.background.setListener(playerView);
                    playData.background.showEffect = true;
                    playData.background.applyEffect();
                }
            }
            // The layer bitmap is both handed to the panel as its preview and drawn onto the
            // canvas below.
            Bitmap bitmap = playData.getLayerBitmap();
            playerView.setPreviewBitmap(bitmap, playData.scaleFactorLayerX, playData.scaleFactorLayerY);
            if (playData != null) {
                Canvas canvas = playerView.getCanvas();
                canvas.save();
                Bitmap bmpDraw = playData.getLayerBitmap();
                // Recycled bitmaps are skipped, because Android throws when asked to draw one.
                if ((bmpDraw != null) && (!bmpDraw.isRecycled())) {
                    Paint paint = new Paint();
                    paint.setFilterBitmap(true);
                    paint.setDither(false);
                    if ((playData.scaleFactorLayerY != 0) && (playData.scaleFactorLayerX != 0)) {
                        // The layer bitmap is scaled with the layer factors.
                        canvas.scale(playData.scaleFactorLayerX, playData.scaleFactorLayerY);
                    }
                    canvas.drawBitmap(bmpDraw, 0, 0, paint);
                }
                canvas.restore();
            }

            // Placed stickers are added after the layer bitmap, so they sit on top of it.
            drawPlacedSteps(playData);
            // With no steps to animate, the data is held for at least 5 s before PlayContinueTask
            // runs. For example, playDurationInSecs 8 holds 8 s and 3 holds 5 s.
            if (playData.getStepCount() == 0) {
                float delay = 5;
                redrawTask = null;
                if (executor != null) {
                    shutdownExecutor();
                    executor = Executors.newSingleThreadScheduledExecutor();
                }
                if (playData.playDurationInSecs > 5) {
                    delay = playData.playDurationInSecs;
                }
                System.out.println("in playdata empty>>>>>>>>>>>>" + delay);
                handler.postDelayed(continueTask, (long) (delay * 1000));
            } else {
                AppUtils2.logDebug("in playAsRedraw start>>>>>>>>>>>>>>>");
                redrawTask = new RedrawTask(this);
                nextRedrawTime = System.currentTimeMillis() + frameDelay;
                AppUtils2.logDebug("in playAsRedraw end>>>>>>>>>>>>>>>" + stepIndex + ":size:" + playData.getStepCount());
                // The redraw is scheduled only if steps remain, which may not be true when
                // resuming from a paused index. Each run draws one step or sub-step; speed 1, for
                // example, gives 12 ms between the end of one run and the start of the next.
                if ((stepIndex < playData.getStepCount()) && (redrawTask != null) && (executor != null)) {
                    executor.scheduleWithFixedDelay(redrawTask, frameDelay, frameDelay, TimeUnit.MILLISECONDS);
                }
            }
        } else {
            if (playMode == 1) {

                // On a mode change the finished drawing is rendered at once, because a still shows
                // no step animation.
                if (prevMode != playMode) {
                    redrawPending();
                    drawPlacedSteps(playData);
                }
                if (playData != null) {
                    if (playData.background != null) {
                        playData.background.setListener(playerView);
                        playData.background.showEffect = true;
                        playData.background.applyEffect();

                    }
                }
                Bitmap bitmap = playData.getLayerBitmap();
                playerView.setPreviewBitmap(bitmap, playData.scaleFactorLayerX, playData.scaleFactorLayerY);
                System.out.println("play as still>>>>>>" + (paused) + ":eve:" + dataSource + ":d:" + playData.playDurationInSecs);
                // StillPlayTask runs first, then PlayContinueTask after playDurationInSecs, or
                // after 0.5 s when that is 0 or less. Without a data source nothing is posted and
                // the still stays up.
                if (dataSource != null) {
                    handler.post(new StillPlayTask(this));
                    float dur = 0.5f;
                    if (playData.playDurationInSecs > 0) {
                        dur = playData.playDurationInSecs;
                    }
                    System.out.println("om plaa as still>>>>>>>>>" + dur);
                    handler.postDelayed(continueTask, (long) (dur * 1000));
                }
                playerView.setOpacity(1, false);
            } else {
                if (prevMode != playMode) {

                    redrawPending();
                    drawPlacedSteps(playData);
                }
                if (playData != null) {
                    if (playData.background != null) {
                        playData.background.setListener(playerView);
                        playData.background.showEffect = true;
                        playData.background.applyEffect();

                    }
                }
                Bitmap bitmap = playData.getLayerBitmap();
                playerView.setPreviewBitmap(bitmap, playData.scaleFactorLayerX, playData.scaleFactorLayerY);
                playerView.setOpacity(1, false);
                // Every mode other than 0 and 1 ends here. The transition also posts the continue
                // task.
                startTransition(playMode, playData.playModeSubType, playData.playSpeed, playData.playDurationInSecs);
            }
        }

        playerView.requestRender(false);
        AppUtils2.logDebug("in player continue playMode end>>>>>>>>>>>>>>>");
    }

    /**
     * Maps mode 4 to rotate, 3 to slide, 2 to fade and 5 to color cycle. Any earlier effect is
     * stopped and detached first, so only one effect animates the panel. A speed of 0 becomes 0.5,
     * and the continue task is posted after the duration or after 3 s, whichever is longer:
     * duration 2 gives 3 s and 10 gives 10 s.
     */
    void startTransition(int playMode, int transitionMode, float playSpeed, long duration) {
        if (!paused) {
            if (dataSource != null) {
                dataSource.getAspectRatio();
            }
        }
        if (transition != null) {
            transition.stop();
            transition.setTarget(null);
            transition = null;
        }
        if (playMode == 4) {
            transition = new RotateEffect();
        } else if (playMode == 3) {
            transition = new SlideEffect();
        } else if (playMode == 2) {
            transition = new FadeEffect();
        } else if (playMode == 5) {
            transition = new ColorCycleEffect();
        }
        if (playSpeed == 0) {
            playSpeed = 0.5f;
        }
        transition.setSpeed(playSpeed);
        transition.setStyle(transitionMode);
        transition.setTarget(playerView);
        transition.start();
        float dur = 3;
        if (duration > 3) {
            dur = duration;
        }
        handler.postDelayed(continueTask, (long) (dur * 1000));
    }


    /**
     * Each placed step becomes a new MaterialItem. posX and posY are fractions of the canvas size,
     * so 0.5 and 0.25 on an 800×600 canvas place the sticker at (400, 150).
     */
    void drawPlacedSteps(PlayData data) {
        if ((data.placedSteps != null)) {
            for (int i = 0; i < data.placedSteps.size(); i++) {
                DrawStep step = data.placedSteps.get(i);
                MaterialItem material = DrawUtils.createDrawMaterial(activity, true, step);
                material.refresh();
                material.setMaterialData(step.materialConfig);
                material.setPosition(step.posX * DrawingPanel.canvasWidth, step.posY * DrawingPanel.canvasHeight);
                playerView.addSticker(material, false);
            }
        }
    }

    @Override
    public final void onTapped(MaterialItem selected) {

    }

    @Override
    public final boolean onHandleChanged(int handleCode, MaterialItem selected) {
        return false;
    }

    /**
     * Material updates reach the panel only while the player is active.
     */
    @Override
    public final void onChanged() {
        if (active) {
            playerView.requestRender(true);
        }
    }

    /**
     * Repaints the full finished drawing: first the background bitmap, then every material step.
     */
    void redrawPending() {
        drawBackground();
        drawSteps();
    }

    /**
     * Maps speed 0 to 18 ms, 1 to 12 ms, 2 to 7 ms and any other value to 10 ms between redraw
     * steps; a smaller delay plays faster.
     */
    public final void setPlaySpeed(int value) {

        switch (value) {
            case 0: {
                frameDelay = 18;
                break;
            }
            case 1: {
                frameDelay = 12;
                break;
            }
            case 2: {
                frameDelay = 7;
                break;
            }
            default:
                frameDelay = 10;
                break;
        }
    }

    /**
     * Needs start to have run first, because handler and continueTask are created there. Pending
     * continue and secondary posts are removed, so no further data is loaded after stopping.
     */
    public final void stop() {
        if (transition != null) {
            transition.stop();
            transition.setTarget(null);
            transition = null;
        }
        if (playData.background != null) {
            playData.background.showEffect = false;
            playData.background.releaseEffect();
        }
        active = false;
        paused = false;
        shutdownExecutor();
        playerView.resetCanvases();
        handler.removeCallbacks(continueTask);
        handler.removeCallbacks(secondaryTask);
        continueTask = null;
        currentStep = null;
        playData.recycleRenderedBitmap();
        playData.recycleLayerBitmap();
        stepIndex = 0;
        drawnCount = 0;
        subStepIndex = 0;
        released = true;
        if (executor != null) {
            redrawTask = null;
        }
    }

    /**
     * shutdownNow interrupts a running RedrawTask and drops queued runs. Any exception is
     * swallowed, including the one raised when executor is already null, so repeated calls do
     * nothing further.
     */
    public void shutdownExecutor() {
        try {
            executor.shutdownNow();
        } catch (Exception ex) {
        }
        executor = null;
    }
}
