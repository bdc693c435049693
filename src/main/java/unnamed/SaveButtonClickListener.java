/*
 * Checks the typed file name when save is pressed and takes one of three paths. An invalid name
 * opens a warning dialog, an existing name asks whether to overwrite it, and a new name is saved.
 * DismissDialogListener4, OverwriteConfirmListener and SaveDelayedRunnable read this listener's
 * fields, which is how the host, name field and onConfirm runnable reach the deferred save.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.jaldaro.drawinglib.R;

final class SaveButtonClickListener implements View.OnClickListener {

	final DrawingController host;
	final EditText nameField;
	final Runnable onConfirm;

	SaveButtonClickListener(DrawingController drawing, EditText editText, Runnable confirm) {
		this.host = drawing;
		this.nameField = editText;
		this.onConfirm = confirm;
	}

	@Override
	public final void onClick(View view) {
		DialogInterface.OnClickListener dismissListener;
		DialogInterface.OnClickListener overwriteListener;

		String inputName = "" + nameField.getText();
		if (!AppUtils2.isValidFileName(inputName)) {
			// Show invalid filename dialog.
			String alert = host.activity.getString(R.string.dialog_warning_title);
			String msg1 = host.activity.getString(R.string.dialog_invalid_filename_content);
			String ok = host.activity.getString(R.string.dialog_ok);

			dismissListener = new DismissDialogListener4(this);
			// The dialog is kept on host.dialog so that the button listener can dismiss it later.
			host.dialog = DialogHelper.createDialog(host.activity, alert, msg1, ok, dismissListener, null, null);
			DialogHelper.showDialog(host.dialog, host.activity.getWindow());
		} else if (AppUtils2.fileExistsInStorage(inputName, null)) {
			// Ask if the user likes to override the existing file.
			String alert = host.activity.getString(R.string.dialog_warning_title);
			String msg2 = host.activity.getString(R.string.dialog_override_content);
			// ok holds the no label and later holds the yes label; both buttons share one
			// listener, which acts only on the negative button.
			String ok = host.activity.getString(R.string.dialog_no);
			String later = host.activity.getString(R.string.dialog_yes);

			overwriteListener = new OverwriteConfirmListener(this, inputName);
			host.dialog = DialogHelper.createDialog(host.activity, alert, msg2, ok,
					overwriteListener, later, overwriteListener);
			DialogHelper.showDialog(host.dialog, host.activity.getWindow());
		} else {
			// Focus is cleared only when a shared alert was open; the save then runs 50 ms later
			// through the host's handler.
			if (AppUtils2.alertDialog != null) {
				AppUtils2.alertDialog.dismiss();
				AppUtils2.alertDialog = null;
				nameField.clearFocus();
			}
			// Save the file with the specified name.
			host.handler.postDelayed(new SaveDelayedRunnable(this, inputName), 50L);
		}
	}
}
