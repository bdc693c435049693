/*
 * Handles both buttons of the aspect-ratio dialog. Either button dismisses and clears the shared
 * AppUtils2.alertDialog; the positive button also saves the chosen ratio, may set the skip flag
 * and sends event 1 with the fragment's playData.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.CheckBox;

final class AspectDialogListener implements DialogInterface.OnClickListener {

    private DrawingDisplayFragment owner;
    private CheckBox checkBox;

    AspectDialogListener(DrawingDisplayFragment o, CheckBox checkBox) {
        owner = o;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // If the shared dialog was already cleared, the click does nothing, so a repeated click
        // cannot send the event again.
        if (AppUtils2.alertDialog != null) {
            AppUtils2.alertDialog.dismiss();
            AppUtils2.alertDialog = null;
            if (which == DialogInterface.BUTTON_POSITIVE) {
                AppUtils2.setAspectRatio(DrawUtils.aspectRatio);
                if (checkBox.isChecked()) {
                    AppUtils2.setSkipAspectSelection(true);
                }
                if (owner.eventListener != null) {
                    owner.eventListener.onEvent(1, owner.playData);
                }
            }
        }
    }
}
