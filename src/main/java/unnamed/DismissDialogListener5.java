/*
 * On click, dismisses the shared AppUtils2 alert dialog and clears the field, so later checks find
 * no open dialog.
 */
package unnamed;

import android.content.DialogInterface;

final class DismissDialogListener5 implements
		android.content.DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		if (AppUtils2.alertDialog != null) {
			AppUtils2.alertDialog.dismiss();
			AppUtils2.alertDialog = null;
		}
	}
}
