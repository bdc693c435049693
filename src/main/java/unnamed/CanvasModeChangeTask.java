/*
 * Posted by WifiCheckTask once the settings-sent flag is clear. It clears the send-in-progress
 * flag, then registers the owner's canvas id and token with mode argument 1.
 */
package unnamed;

import kr.co.jaldaro.registration.ADCCanvasSettingsActivity;

final class CanvasModeChangeTask implements Runnable {

    private WifiCheckTask owner;

    CanvasModeChangeTask(WifiCheckTask t) {
        this.owner = t;
    }

    @Override
    public final void run() {
        ADCCanvasSettingsActivity.setSendInProgress(this.owner.activity, false);
        AppLog.debug("ADCCanvasSettingsActivity", "call change canas mode>>>>>>>>>>>");
        CanvasRegistrar.register(this.owner.activity, this.owner.canvasId, this.owner.canvasToken, 1);
    }
}
