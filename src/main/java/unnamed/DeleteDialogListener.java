/*
 * Handles both buttons of the delete confirmation: either button dismisses and clears the
 * fragment's deleteDialog, and only the positive button sends event 3 with the playData.
 */
package unnamed;

import android.content.DialogInterface;

final class DeleteDialogListener implements DialogInterface.OnClickListener {

    private DrawingDisplayFragment owner;

    DeleteDialogListener(DrawingDisplayFragment o) {
        owner = o;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (owner.deleteDialog != null) {
            owner.deleteDialog.dismiss();
            owner.deleteDialog = null;
        }
        if (which == DialogInterface.BUTTON_POSITIVE) {
            if (owner.eventListener != null) {
                owner.eventListener.onEvent(3, owner.playData);
            }
        }
    }
}
