/*
 * Confirms logout. Any button closes and clears the shared alert dialog, and only the positive
 * button sends a logout for DialogHelper.galleryData through a ServerApiClient built on the
 * navigator's activity.
 */
package unnamed;

import android.content.DialogInterface;

final class LogoutDialogListener implements DialogInterface.OnClickListener {

    private NavigationListener navigator;

    LogoutDialogListener(NavigationListener navigationListener) {
        this.navigator = navigationListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (AppUtils2.alertDialog != null) {
            AppUtils2.alertDialog.dismiss();
            AppUtils2.alertDialog = null;
        }
        if (which == DialogInterface.BUTTON_POSITIVE) {
            ServerApiClient service = new ServerApiClient(this.navigator.activity, this.navigator.activity);
            service.logout(DialogHelper.galleryData);
        }
    }

}
