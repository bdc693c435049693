/*
 * Validates a file name as the user types. After each edit the whole text is checked with
 * AppUtils2.isValidFileName, and the field either shows the localized invalid-name error or has
 * its error cleared. The other two TextWatcher hooks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.jaldaro.drawinglib.R;

final class FileNameValidator implements TextWatcher {

	private DrawingController host;
	private EditText nameField;

	FileNameValidator(DrawingController drawing, EditText editText) {
		this.host = drawing;
		this.nameField = editText;
	}

	@Override
	public void afterTextChanged(Editable entry) {
		if (AppUtils2.isValidFileName(entry.toString())) {
			nameField.setError(null);
		} else {
			String errorMsg = host.activity.getString(R.string.savefield_error_invalid_name);
			nameField.setError(errorMsg);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence text, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence text, int start, int before, int count) {
	}
}
