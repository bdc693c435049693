/*
 * Mirrors the text field into the text brush as the user types and redraws the preview as type 12.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.jaldaro.drawinglib.R;

final class TextInputWatcher2 implements TextWatcher {
    private DrawingController owner;

    TextInputWatcher2(DrawingController ctx) {
        owner = ctx;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        int i = s.length();
        String text = null;
        // An empty field falls back to the default text resource, so the brush never holds an
        // empty string.
        if (i > 0) {
            text = s.toString();
            DrawUtils.textBrushSettings.text = text;
        } else {
            text = owner.activity.getString(R.string.default_text_text_tool);
            DrawUtils.textBrushSettings.text = text;
        }
        owner.brushView.updateBrushType(12, true);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
