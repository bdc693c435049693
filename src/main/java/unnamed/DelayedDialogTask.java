package unnamed;

/**
 * Shows the verify dialog whose confirm button is handled by DialogDismissListener2.
 */
final class DelayedDialogTask implements Runnable {
	final RegistrationCallbackAdapter owner;
	
	DelayedDialogTask(RegistrationCallbackAdapter subject) {
		owner = subject;
	}
	
	@Override
	public final void run() {
		// The dialog is kept in the shared AppUtils2.alertDialog so the click listener can dismiss
		// and clear it.
		AppUtils2.alertDialog = DialogHelper.createDialog(owner.activity, owner.activity.getString(R.string.comm_verify_title), owner.activity.getString(R.string.comm_verify_message), owner.activity.getString(R.string.comm_verify_confirm), new DialogDismissListener2(this), null, null);
		DialogHelper.showDialog(AppUtils2.alertDialog, owner.activity.getWindow());
	}
}
