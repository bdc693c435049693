/*
 * Handles both buttons of the unsaved-settings warning. Either button dismisses the dialog and
 * clears the shared AppUtils2 reference, and only the negative button also closes the editor.
 */
package unnamed;

import android.content.DialogInterface;

final class UnsavedDialogListener implements DialogInterface.OnClickListener {
    private PlaySettingsView owner;

    UnsavedDialogListener(PlaySettingsView playSettingsView) {
        owner = playSettingsView;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        if (AppUtils2.alertDialog != null) {
            AppUtils2.alertDialog.dismiss();
            AppUtils2.alertDialog = null;
        }
        if (i == DialogInterface.BUTTON_NEGATIVE) {
            owner.close();
        }
    }
}
