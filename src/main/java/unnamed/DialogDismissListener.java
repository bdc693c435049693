/*
 * Dismisses the dialog the activity currently stores when any button is clicked, rather than the
 * dialog passed in.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import kr.co.jaldaro.cconlinelibrary.CCOnlineSignUpActivity;

/**
 * Click listener for dismissing the currently shown dialog.
 *
 */
public final class DialogDismissListener implements OnClickListener {

	private CCOnlineSignUpActivity activity;

	public DialogDismissListener(CCOnlineSignUpActivity activity) {

		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {

		if (CCOnlineSignUpActivity.getDialog(activity) != null) {
			CCOnlineSignUpActivity.getDialog(activity).dismiss();
			// Clearing the stored dialog makes the null check above skip a later click instead of
			// dismissing again.
			CCOnlineSignUpActivity.clearDialog(activity, null);
		}
	}
}
