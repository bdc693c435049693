/*
 * Click listener that dismisses and clears the shared DialogHelper.dialog if one is set, then
 * finishes the activity held by its ActivityHttpCallback.
 */
package unnamed;

import android.content.DialogInterface;

final class ExitDialogListener implements DialogInterface.OnClickListener {
    private ActivityHttpCallback owner;

    ExitDialogListener(ActivityHttpCallback activityHttpCallback) {
        this.owner = activityHttpCallback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (DialogHelper.dialog != null) {
            DialogHelper.dialog.dismiss();
            DialogHelper.dialog = null;
        }

        this.owner.activity.finish();
    }
}
