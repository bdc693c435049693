package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.jaldaro.drawinglib.R;

/**
 * Keeps DrawUtils.textSettings.text and the text preview in step with the text field; only
 * afterTextChanged acts.
 */
final class TextInputWatcher implements TextWatcher {
    private DrawingController controller;

    TextInputWatcher(final DrawingController controller) {
        this.controller = controller;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // An empty field sets defaultTextShown and shows the default text, so the preview never shows an
        // empty string.
        if (editable.length() > 0) {
            // Non-empty input is copied as is, so typing Hi stores and previews Hi.
            controller.defaultTextShown = false;
            DrawUtils.textSettings.text = editable.toString();
            controller.textPreview.setText(DrawUtils.textSettings.text);
        } else {
            controller.defaultTextShown = true;
            // Both the preview and textSettings.text get the default string, so defaultTextShown
            // is the only field here that tells the placeholder from typed text.
            controller.textPreview.setText(controller.activity
                    .getString(R.string.default_text_text_tool));
            DrawUtils.textSettings.text = controller.activity
                    .getString(R.string.default_text_text_tool);
        }
    }
}
