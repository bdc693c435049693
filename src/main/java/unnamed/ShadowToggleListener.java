/*
 * Flips the text shadow flag in the shared text settings, swaps the clicked view's icon to match
 * and passes the new flag to the text preview.
 */
package unnamed;

import android.view.View;

import com.jaldaro.drawinglib.R;

final class ShadowToggleListener implements View.OnClickListener {
    private DrawingController editor;
    private View view;

    ShadowToggleListener(DrawingController editor, View view) {
        this.editor = editor;
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        DrawUtils.textSettings.showShadow = !DrawUtils.textSettings.showShadow;
        // The shadow icon shows while the shadow is on and the removal icon while it is off, so
        // the icon always matches the stored flag.
        if (DrawUtils.textSettings.showShadow) {
            this.view.setBackgroundResource(R.drawable.ic_tool_text_shadow);
        } else {
            this.view.setBackgroundResource(R.drawable.ic_tool_text_shadow_remove);
        }
        this.editor.textPreview.setTextAnimated(DrawUtils.textSettings.showShadow);
    }
}
