/*
 * When the keyboard's Done action fires, drops focus from the given EditText and hides the soft
 * keyboard for its window.
 */
package unnamed;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import kr.co.jaldaro.registration.ADCCanvasSettingsActivity;

public final class EditorActionListener implements TextView.OnEditorActionListener {

    private ADCCanvasSettingsActivity activity;
    private EditText editText;

    public EditorActionListener(ADCCanvasSettingsActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // 6 is EditorInfo.IME_ACTION_DONE. Returning true marks the action as consumed, while
        // returning false for any other action leaves the default handling in place.
        if (actionId == 6) {
            editText.clearFocus();
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(editText.getApplicationWindowToken(), 0);
            return true;
        }
        return false;
    }
}
