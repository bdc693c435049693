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
		// The dialog is kept in the shared AppState.alertDialog so the click listener can dismiss
		// and clear it.
		AppState.alertDialog = DialogHelper.createDialog(owner.activity, owner.activity.getString(R.string.comm_verify_title), owner.activity.getString(R.string.comm_verify_message), owner.activity.getString(R.string.comm_verify_confirm), new DialogDismissListener2(this), null, null);
		DialogHelper.showDialog(AppState.alertDialog, owner.activity.getWindow());
	}
}
