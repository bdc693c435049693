/*
 * Handles the schedule-completed dialog built by UploadResponseHandler; any button only dismisses
 * the shared alert dialog and clears it, with no further action.
 */
package unnamed;

import android.content.DialogInterface;

final class ScheduleSuccessDialogListener implements DialogInterface.OnClickListener {

    private UploadResponseHandler parent;

    ScheduleSuccessDialogListener(UploadResponseHandler parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if(AppUtils2.alertDialog != null) {
            AppUtils2.alertDialog.dismiss();
            AppUtils2.alertDialog = null;
        }
    }
}
