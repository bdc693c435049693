/*
 * Handles a location prompt. After closing the shared alert dialog, the positive button opens the
 * system location source settings; the other buttons may finish the activity.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.jaldaro.drawinglib.MainController;

public final class LocationSettingsDialogListener implements DialogInterface.OnClickListener {

    private MainController controller;
    private Activity activity;

    public LocationSettingsDialogListener(MainController controller, Activity activity) {
        this.controller = controller;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if(AppUtils2.alertDialog != null) {
            AppUtils2.alertDialog.dismiss();
            AppUtils2.alertDialog = null;
        }
        if(which == DialogInterface.BUTTON_POSITIVE) {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            // The result comes back to this activity's onActivityResult with
            // AppUtils2.defaultRequestCode.
            activity.startActivityForResult(intent, AppUtils2.defaultRequestCode);
        } else {
            // Declining finishes the activity only while AppUtils2.loadingFlag is set; otherwise
            // the dialog just closes.
            if(AppUtils2.loadingFlag) {
                activity.finish();
            }
        }
    }
}
