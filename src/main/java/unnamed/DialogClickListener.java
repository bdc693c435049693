/*
 * Handles the button of the dialog built by ShowDialogRunnable. It dismisses and clears the shared
 * AppUtils2.alertDialog, asks the settings activity's remote service to stop all communication,
 * then finishes the activity with result code 0.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import kr.co.jaldaro.registration.ADCCanvasSettingsActivity;

final class DialogClickListener
        implements android.content.DialogInterface.OnClickListener {

    private ShowDialogRunnable owner;

    DialogClickListener(ShowDialogRunnable callback) {
        owner = callback;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        // The null check keeps a later click, after the field was cleared, from dereferencing
        // null.
        if (AppUtils2.alertDialog != null) {
            AppUtils2.alertDialog.dismiss();
            AppUtils2.alertDialog = null;
        }

        // Any exception from the service call, including one from a null service, is swallowed, so
        // the activity still finishes.
        try {
            ADCCanvasSettingsActivity.getRemoteService( owner.owner.activity ).stopAllCommNow();
        }
        catch (Exception exception) {
        }
        Intent intent = (new Intent()).putExtra("canvas_mode",
                                                ADCCanvasSettingsActivity.getCanvasMode( owner.owner.activity ) != 0 ?
                                                0 : 1);
        owner.owner.activity.setResult(0);
        owner.owner.activity.finish();
    }
}
