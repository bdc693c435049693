/*
 * Clears the error shown on the given EditText after every edit, so a validation message
 * disappears as soon as the user types. The other two TextWatcher callbacks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.jaldaro.drawinglib.HomeActivity;

public final class PasswordWatcher implements TextWatcher {
	private HomeActivity activity;
	private EditText errorField;

	public PasswordWatcher(HomeActivity activity, EditText errorField) {
		this.activity = activity;
		this.errorField = errorField;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public final void afterTextChanged(Editable s) {
		errorField.setError(null);
	}
}
