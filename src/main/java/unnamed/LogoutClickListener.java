/*
 * Click handler whose action depends on whether the stored gallery data holds a cookie. Without a
 * cookie it leads to a canvas detach or the login dialog; with one it asks the user to confirm
 * logout.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

import com.jaldaro.drawinglib.HomeActivity;
import com.jaldaro.drawinglib.MainController;
import com.jaldaro.drawinglib.R;

public final class LogoutClickListener implements View.OnClickListener {
    /**
     * Package-visible so that LogoutConfirmListener can reach the activity when it builds its API
     * client.
     */
    final HomeActivity activity;

    public LogoutClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if(DialogHelper.galleryData.cookie == null) {
            if(AppUtils2.columnFlag) {
                MainController.getInstance().canvasHandler.detach(activity);
            } else {
                HomeActivity.showLoginDialog(activity, 0);
            }
        } else {
            // One listener serves both Yes and No and checks which button was pressed.
            DialogInterface.OnClickListener listener = new LogoutConfirmListener(this);
            AppUtils2.alertDialog = DialogHelper.createDialog(activity, activity.getString(R.string.dialog_confirm_title), activity.getString(R.string.dialog_confirm_logout_content), activity.getString(R.string.dialog_yes), listener, activity.getString(R.string.dialog_no), listener);
            DialogHelper.showDialog(AppUtils2.alertDialog, activity.getWindow());
        }
    }
}
