/*
 * Dismisses the dialog the activity currently stores, if any, when a dialog button is clicked,
 * then clears that stored reference. The clicked button and the passed dialog are ignored.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import kr.co.jaldaro.cconlinelibrary.CCOnlineSignUpActivity;

/**
 * Click listener for closing a dialog.
 *
 */
public final class DialogCloseListener implements OnClickListener {

	private CCOnlineSignUpActivity activity;

	public DialogCloseListener(CCOnlineSignUpActivity activity) {

		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {

		if (CCOnlineSignUpActivity.getDialog(activity) != null) {
			CCOnlineSignUpActivity.getDialog(activity).dismiss();
			CCOnlineSignUpActivity.clearDialog(activity, null);
		}

	}
}
