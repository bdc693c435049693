/*
 * Closes and forgets the shared AppUtils2.alertDialog whatever button was pressed, with no other
 * effect on the editor.
 */
package unnamed;

import android.content.DialogInterface;

final class DialogDismissListener3 implements DialogInterface.OnClickListener {
    private DrawingController editor;

    DialogDismissListener3(DrawingController editor) {
        this.editor = editor;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // If the shared dialog slot is already null, the click does nothing.
        if (AppUtils2.alertDialog != null) {
            AppUtils2.alertDialog.dismiss();
            AppUtils2.alertDialog = null;
        }
    }
}
