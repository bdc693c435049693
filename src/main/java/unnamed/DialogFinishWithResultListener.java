package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import kr.co.jaldaro.cconlinelibrary.CCOnlineSignUpActivity;

/**
 * Click listener that dismisses the currently shown dialog, closes the activity and reports
 * a successful result to the calling activity.
 *
 */
public final class DialogFinishWithResultListener implements OnClickListener {

	private CCOnlineSignUpActivity activity;

	public DialogFinishWithResultListener(CCOnlineSignUpActivity activity) {

		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {

		// 1. Dismiss
		if (CCOnlineSignUpActivity.getDialog(activity) != null) {
			// Clearing the dialog before finishing keeps the dismissed dialog from outliving the
			// activity's window.
			CCOnlineSignUpActivity.getDialog(activity).dismiss();
			CCOnlineSignUpActivity.clearDialog(activity, null);
		}

		// 2. Indicate success and close
		activity.setResult(Activity.RESULT_OK, null);
		activity.finish();
	}
}
