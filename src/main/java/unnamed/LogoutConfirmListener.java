/*
 * Handles the logout confirmation: every button closes the shared alert dialog, and only the
 * positive one sends a logout for the stored gallery data through a new ServerApiClient.
 */
package unnamed;

import android.content.DialogInterface;

final class LogoutConfirmListener implements DialogInterface.OnClickListener {

    private LogoutClickListener parent;

    LogoutConfirmListener(LogoutClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if(AppUtils2.alertDialog != null) {
            AppUtils2.alertDialog.dismiss();
            AppUtils2.alertDialog = null;
        }
        if(which == DialogInterface.BUTTON_POSITIVE) {
            ServerApiClient api = new ServerApiClient(parent.activity, parent.activity);
            api.logout(DialogHelper.galleryData);
        }
    }
}
