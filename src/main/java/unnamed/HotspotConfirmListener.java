/*
 * Handles a confirmation dialog: every button closes the shared alert dialog, and only the
 * positive button goes on to act.
 */
package unnamed;

import android.content.DialogInterface;

import com.jaldaro.drawinglib.HomeActivity;
import com.jaldaro.drawinglib.MainController;

public final class HotspotConfirmListener implements DialogInterface.OnClickListener {

    private HomeActivity activity;

    public HotspotConfirmListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if(AppUtils2.alertDialog != null) {
            AppUtils2.alertDialog.dismiss();
            AppUtils2.alertDialog = null;
        }
        if(which == DialogInterface.BUTTON_POSITIVE) {
            // With AppUtils2.columnFlag set, the controller's canvas handler detaches from this
            // activity; otherwise the login dialog opens with argument 1.
            if(AppUtils2.columnFlag) {
                MainController.getInstance().canvasHandler.detach(activity);
            } else {
                HomeActivity.showLoginDialog(activity, 1);
            }
        }
    }
}
