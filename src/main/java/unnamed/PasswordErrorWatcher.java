package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import kr.co.jaldaro.cconlinelibrary.CCOnlineWiFiInfoActivity;
import kr.co.jaldaro.cconlinelibrary.R;

/**
 * Text watcher to clear the error on the password field while the user attempts to correct it.
 *
 */
public final class PasswordErrorWatcher implements TextWatcher {

	private CCOnlineWiFiInfoActivity activity;

	public PasswordErrorWatcher(CCOnlineWiFiInfoActivity activity) {

		this.activity = activity;
	}

	public final void afterTextChanged(Editable arg0) {

		// The error text is cleared only on non-empty input; emptying the field leaves any shown
		// error in place.
		if (arg0.length() > 0) {
			TextView passwordErrorTextView = (TextView) activity.findViewById(R.id.pwd_error_text);
			passwordErrorTextView.setText(null);
		}
	}

	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// DO NOTHING
	}

	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		// DO NOTHING
	}
}
