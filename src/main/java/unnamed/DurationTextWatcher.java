/*
 * Keeps the primary duration in seconds in step with its text field. After each edit, a non-empty
 * text that differs from the stored number is parsed into durationSecs, and the settings are
 * marked as changed.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

final class DurationTextWatcher implements TextWatcher {
    private PlaySettingsView owner;

    DurationTextWatcher(PlaySettingsView playSettingsView) {
        owner = playSettingsView;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        String oldValue = "" + owner.durationSecs;
        // The string comparison stops a setText of the stored value from counting as an edit. With
        // 10 stored, text "10" does nothing and "105" stores 105. Emptying the field keeps the old
        // value.
        if (editable.length() > 0 && !oldValue.equalsIgnoreCase(editable.toString())) {
            // Text that is not a valid int keeps the previous value.
            try {
                owner.durationSecs = Integer.parseInt("" + owner.durationField.getText());
                owner.settingsChanged = true;
            } catch (NumberFormatException e) {
            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }
}
