/*
 * Keeps the secondary duration in seconds in step with its text field. A non-empty text that
 * differs from the stored number is parsed into secondaryDurationSecs and flags the settings as
 * changed.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

final class SecondaryDurationTextWatcher implements TextWatcher {
    private PlaySettingsView owner;

    SecondaryDurationTextWatcher(PlaySettingsView playSettingsView) {
        owner = playSettingsView;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        String oldValue = "" + owner.secondaryDurationSecs;
        // Matching the text against the stored number keeps the editor's own setText from counting
        // as an edit. With 20 stored, text "20" is ignored and "25" stores 25. Empty text keeps
        // the old value.
        if (editable.length() > 0 && !oldValue.equalsIgnoreCase(editable.toString())) {
            // Text that is not a valid int keeps the previous value.
            try {
                owner.secondaryDurationSecs = Integer.parseInt("" + owner.secondaryDurationField.getText());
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
