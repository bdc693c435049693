/*
 * Ties a compound button to another view. The view is shown while the button is unchecked and set
 * to GONE, taking no layout space, while it is checked.
 */
package unnamed;

import android.view.View;
import android.widget.CompoundButton;

import kr.co.jaldaro.registration.ADCCanvasSettingsActivity;

public final class CheckedVisibilityListener implements CompoundButton.OnCheckedChangeListener {

    private ADCCanvasSettingsActivity activity;
    private View v;

    public CheckedVisibilityListener(ADCCanvasSettingsActivity activity, View view) {
        this.activity = activity;
        v = view;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int visibility;
        if (!isChecked) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }
        v.setVisibility(visibility);
    }

}
