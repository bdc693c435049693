/*
 * Confirms a canvas-mode switch. It closes the shared alert dialog and flips the activity's
 * current mode between 0 and 1. It then writes the new mode into the registered device's settings
 * and backs up the device list. Finally it returns the new mode to the caller with result code 0
 * and finishes.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import kr.co.jaldaro.registration.ADCCanvasSettingsActivity;

public final class CanvasModeDialogListener implements DialogInterface.OnClickListener {

    private ADCCanvasSettingsActivity activity;
    private RegisteredDevice settings;

    public CanvasModeDialogListener(ADCCanvasSettingsActivity activity, RegisteredDevice settings) {
        this.activity = activity;
        this.settings = settings;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int canvasMode;

        if (null != AppUtils2.alertDialog) {
            AppUtils2.alertDialog.dismiss();
            AppUtils2.alertDialog = null;
        }

        // change canvas mode
        if (ADCCanvasSettingsActivity.getCanvasMode(activity) == 0) {
            canvasMode = 1;
        } else {
            canvasMode = 0;
        }

        // backup setting - reg device settings
        settings.canvasMode = canvasMode;
        AppUtils.backupRegDevices();

        // pass changed canvas mode back to the caller
        Intent intent = new Intent();
        intent.putExtra("canvas_mode", canvasMode);
        activity.setResult(0, intent);

        activity.finish();
    }
}
