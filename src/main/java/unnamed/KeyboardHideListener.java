/*
 * Hides the soft keyboard when the visibility callback reports false while the given text field
 * still has focus. It clears that focus and asks the input method manager to hide the keyboard for
 * the field's window.
 */
package unnamed;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import kr.co.jaldaro.registration.ADCCanvasSettingsActivity;

public final class KeyboardHideListener implements FocusChangeListener {

    private ADCCanvasSettingsActivity activity;
    private EditText focusedText;

    public KeyboardHideListener(ADCCanvasSettingsActivity activity, EditText focusedText) {
        this.activity = activity;
        this.focusedText = focusedText;
    }

    @Override
    public final void onVisibilityChanged(boolean focussed) {
        // Checking hasFocus means only a field that still holds focus is touched.
        if ((!focussed) && (this.focusedText.hasFocus())) {
            this.focusedText.clearFocus();
            ((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(this.focusedText
                            .getApplicationWindowToken(), 0);
        }
    }
}
