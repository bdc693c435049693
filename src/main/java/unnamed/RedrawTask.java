/*
 * Runs on the player's scheduler and draws one step or sub-step per run, then requests a render.
 * Once the steps are exhausted it restarts the scheduler and, after a hold time, posts either the
 * secondary task or the continue task.
 */
package unnamed;

import com.jaldaro.drawinglib.player.DrawStep;

import java.util.concurrent.Executors;

final class RedrawTask implements Runnable {
    private DrawPlayer player;

    RedrawTask(DrawPlayer drawPlayer) {
        player = drawPlayer;
    }

    @Override
    public final void run() {


        AppUtils2.logDebug("in playAsRedraw run>>>>>>>>>>>>>>>>>>>" + player.stepIndex + ":size:" + player.playData.getStepCount() + "::isLoop" + player.looping);

        DrawStep step;
        boolean lastStep = false;

        try {
            // Clearing every handler post on each run leaves only the post made in the
            // end-of-steps branch able to fire.
            player.handler.removeCallbacksAndMessages(null);
            if (player.stepIndex >= player.playData.getStepCount()) {
                // When looping, the counters reset and the scheduler is replaced, which stops this
                // fixed-delay schedule. The hold time is playDurationInSecs, or 0.5 s when that is
                // 0 or less: 0 gives 500 ms and 4 gives 4000 ms. A nonzero playSecondaryMode sends
                // control through SecondaryPlayTask.
                if (!(!player.looping)) {
                    player.stepIndex = 0;
                    player.drawnCount = 0;
                    float dur = 0.5f;
                    if (player.playData.playDurationInSecs>0) {
                        dur = (player.playData.playDurationInSecs);
                    }
                    if(player.executor!=null)
                    {
                        player.redrawTask = null;
                        player.shutdownExecutor();
                        player.executor= Executors.newSingleThreadScheduledExecutor();
                    }

                    long duration = (long) (dur * 1000);
                    System.out.println("in dura>>>>>>>>" + duration + ":sec:" + player.playData.playSecondaryMode);
                    if (player.playData.playSecondaryMode != 0) {
                        player.handler.postDelayed(player.secondaryTask, duration);
                    } else {
                        player.handler.postDelayed(player.continueTask, duration);
                    }
                } else {
                    // When not looping, the player is marked inactive and this task keeps
                    // returning at the end of the steps.
                    player.active = false;
                }
                return;
            } else if (player.stepIndex < player.playData.getStepCount()) {
                if (player.paused) {
                    return;
                }
                // Inside a step with sub-steps, the sub-step at subStepIndex - 1 is drawn. For a
                // plain step with three sub-steps this takes four runs: the step, then sub-steps
                // 0, 1 and 2, before stepIndex moves on.
                if (player.currentStep != null) {
                    step = player.currentStep.getSubStep(player.subStepIndex - 1);
                } else {
                    step = player.playData.getStep(player.stepIndex);
                }
                Brush brush = DrawUtils.brushSettings.renderer;
                if (step != null) {
                    // A pending brush is committed before a step with eventType 0 is rendered, and
                    // again after the last step, so brush strokes land on the panel.
                    if (brush != null && step.eventType == 0) {
                        player.playerView.commitBrush(brush);
                        brush.setCanvas(null);
                        DrawUtils.brushSettings.renderer = null;
                        brush = null;
                    }
                    player.stepRenderer.render(step, player.currentStep, player.playData, true, player);
                    if (step.materialId != null) {
                        lastStep = true;
                    }
                    // A step with a material jumps straight to its last sub-step and finishes
                    // within this run, the same shortcut the player's drawSteps uses.
                    if (step.hasSubSteps()) {
                        player.currentStep = step;
                        player.subStepCount = step.subSteps.size();
                        if (lastStep) {
                            player.subStepIndex = player.subStepCount;
                        } else {
                            player.subStepIndex = 0;
                        }
                        if (lastStep) {
                            DrawStep subStep = player.currentStep.getSubStep(player.subStepIndex - 1);
                            player.stepRenderer.render(subStep, player.currentStep, player.playData, true, player);
                        }
                    }

                }
                if (player.currentStep != null) {
                    if (player.subStepIndex < player.subStepCount) {
                        player.subStepIndex++;
                    } else {
                        player.currentStep = null;
                        player.subStepCount = 0;
                        player.stepIndex++;
                        player.subStepIndex = 0;
                    }
                } else {
                    player.stepIndex++;
                }
                player.drawnCount++;
                if ((brush != null) && (player.stepIndex == player.playData.getStepCount())) {
                    player.playerView.commitBrush(brush);
                    brush.setCanvas(null);
                    DrawUtils.brushSettings.renderer = null;
                }
                // A render is requested after every step; material steps pass false and all others
                // pass true.
                player.playerView.requestRender(!lastStep);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }
    }
}
