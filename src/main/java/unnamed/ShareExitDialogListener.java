/*
 * Handles the button of the dialog that ShareRequestCallback shows when its version check fails:
 * it closes the static DialogHelper dialog if one is stored, then always finishes the owner's
 * activity.
 */
package unnamed;

import android.content.DialogInterface;

final class ShareExitDialogListener implements DialogInterface.OnClickListener {
    private ShareRequestCallback owner;

    ShareExitDialogListener(ShareRequestCallback owner) {
        this.owner = owner;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        if (DialogHelper.dialog != null) {
            DialogHelper.dialog.dismiss();
            DialogHelper.dialog = null;
        }
        this.owner.activity.finish();
    }
}
