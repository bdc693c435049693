package unnamed;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import kr.co.jaldaro.cconlinelibrary.CCOnlineSignUpActivity;

/**
 * Click listener that dismisses the currently shown dialog and resets the form UI.
 *
 */
public final class DialogDismissReloadListener implements OnClickListener {

	private CCOnlineSignUpActivity activity;

	public DialogDismissReloadListener(CCOnlineSignUpActivity activity) {

		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {

		// 1. Dismiss
		if (CCOnlineSignUpActivity.getDialog(activity) != null) {
			// The dialog is dismissed and its stored reference cleared before the form is reset,
			// so the reset never sees a stale dialog.
			CCOnlineSignUpActivity.getDialog(activity).dismiss();
			CCOnlineSignUpActivity.clearDialog(activity, null);
		}

		// 2. Reset form
		CCOnlineSignUpActivity.resetFormState(activity);

	}
}
