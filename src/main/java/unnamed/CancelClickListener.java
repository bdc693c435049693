/*
 * Cancels the settings screen: it first passes the activity to saveSettingsNoUpdate with false,
 * then finishes the activity, in that order.
 */
package unnamed;

import android.view.View;

import kr.co.jaldaro.registration.ADCCanvasSettingsActivity;

public final class CancelClickListener implements View.OnClickListener {

    private ADCCanvasSettingsActivity activity;

    public CancelClickListener(ADCCanvasSettingsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ADCCanvasSettingsActivity.saveSettingsNoUpdate(activity, false);
        activity.finish();
    }

}
