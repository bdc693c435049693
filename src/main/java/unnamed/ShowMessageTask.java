/*
 * Deferred step that shows the available-connected-canvas message through StyledSpan over the
 * activity's window, for running later from a handler.
 */
package unnamed;

import kr.co.jaldaro.registration.ADCCanvasSettingsActivity;

public final class ShowMessageTask implements Runnable {

    private ADCCanvasSettingsActivity activity;

    public ShowMessageTask(ADCCanvasSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        StyledSpan.show(activity, activity.getString(R.string.msg_available_connected_canvas),
                activity.getWindow());
    }
}
