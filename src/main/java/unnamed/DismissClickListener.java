/*
 * OK handler for the network-error alert. It dismisses and clears the shared alert dialog, sets
 * result 0 (RESULT_CANCELED) and finishes the activity held by the owning RegistrationCallback2.
 */
package unnamed;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    private RegistrationCallback2 callback;

    DismissClickListener(RegistrationCallback2 callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        if (AppUtils2.alertDialog != null) {
            AppUtils2.alertDialog.dismiss();
            AppUtils2.alertDialog = null;
        }
        this.callback.activity.setResult(0);
        this.callback.activity.finish();
    }
}
