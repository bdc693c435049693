/*
 * Closes the settings screen on a click. It first saves the settings through the activity with
 * false as the flag, then finishes the activity.
 */
package unnamed;

import android.view.View;

import kr.co.jaldaro.registration.ADCCanvasSettingsActivity;

public final class CloseButtonListener implements View.OnClickListener {

    private ADCCanvasSettingsActivity activity;

    public CloseButtonListener(ADCCanvasSettingsActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onClick(View v) {
        ADCCanvasSettingsActivity.saveSettingsNoUpdate(this.activity, false);
        this.activity.finish();
    }
}
