/*
 * Handles the cancel button of a canvas-mode dialog. It closes the shared dialog, returns mode 0
 * with result code -10 to the caller and finishes the settings activity.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import kr.co.jaldaro.registration.ADCCanvasSettingsActivity;

public final class CanvasModeCancelListener implements DialogInterface.OnClickListener {

    private ADCCanvasSettingsActivity activity;

    public CanvasModeCancelListener(ADCCanvasSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Nulling the static field after dismissing keeps a later click from dismissing a dialog
        // that is already closed.
        if (null != DialogHelper.dialog) {
            DialogHelper.dialog.dismiss();
            DialogHelper.dialog = null;
        }

        // pass canvas mode back to the caller
        Intent intent = new Intent();
        intent.putExtra("canvas_mode", 0);
        activity.setResult(-10, intent);

        activity.finish();
    }
}
