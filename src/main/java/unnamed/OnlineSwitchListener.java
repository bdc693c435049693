/*
 * Reacts to the online switch by storing the canvas mode, updating the switch label and refreshing
 * the home header.
 */
package unnamed;

import android.support.v7.widget.SwitchCompat;
import android.widget.CompoundButton;

import com.jaldaro.drawinglib.HomeActivity;
import com.jaldaro.drawinglib.R;

public final class OnlineSwitchListener implements CompoundButton.OnCheckedChangeListener {

    private HomeActivity activity;
    private SwitchCompat switchView;

    public OnlineSwitchListener(HomeActivity activity, SwitchCompat switchView) {
        this.activity = activity;
        this.switchView = switchView;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked maps to mode 1 and unchecked to mode 0.
        AppUtils2.setCanvasMode(activity, (isChecked == true) ? 1 : 0);
        String msg = activity.getString(R.string.canvas_settings_cconline);
        // The label is read back from AppUtils2.canvasMode, so it follows the stored mode: %1
        // becomes the online text for mode 1 and the hotspot text otherwise.
        msg = (AppUtils2.canvasMode == 1) ? msg.replace("%1", activity.getString(R.string.canvas_online_text)) : msg.replace("%1", activity.getString(R.string.canvas_hotspot_text));
        switchView.setText(msg);
        HomeActivity.refreshHeader(activity);
    }
}
