/*
 * Deferred step that clears the activity's send-in-progress flag, then registers the given canvas
 * id and token with mode argument 0. CanvasModeChangeTask makes the same call with mode 1.
 */
package unnamed;

import kr.co.jaldaro.registration.ADCCanvasSettingsActivity;

public final class RegisterCanvasTask implements Runnable {

    private ADCCanvasSettingsActivity activity;
    private String sessionId;

    private String token;

    public RegisterCanvasTask(ADCCanvasSettingsActivity activity, String canvasId, String canvasToken) {
        this.activity = activity;
        this.sessionId = canvasId;
        this.token = canvasToken;
    }

    @Override
    public final void run() {
        ADCCanvasSettingsActivity.setSendInProgress(activity, false);
        CanvasRegistrar.register(this.activity, this.sessionId, this.token, 0);
    }
}
