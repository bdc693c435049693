/*
 * Handles the button of the dialog shown for unsupported canvas settings: dismisses and clears the
 * shared dialog, stops communication, then sends what -1 to updateHandler.
 */
package unnamed;

import android.content.DialogInterface;

import kr.co.jaldaro.service.UpdateSettingsProgressBarActivity;

final class DialogDismissListener2 implements DialogInterface.OnClickListener {
	private DelayedDialogTask task;
	
	DialogDismissListener2(DelayedDialogTask t) {
		task = t;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (AppUtils2.alertDialog != null) {
			AppUtils2.alertDialog.dismiss();
			AppUtils2.alertDialog = null;
		}
		
		// Every exception is ignored, including one from a missing binder, so the -1 message is
		// still sent.
		try {
			UpdateSettingsProgressBarActivity.getServiceBinder(task.owner.activity).stopAllCommNow();
		}
		catch (Exception e) {}
		
		task.owner.activity.updateHandler.sendEmptyMessage(-1);
	}
};
