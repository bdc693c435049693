/*
 * Mirrors the loop checkbox into the sticker settings and into the preview of the sticker tab
 * currently shown.
 */
package unnamed;

import android.widget.CompoundButton;
import android.widget.TabHost;

import com.jaldaro.drawinglib.R;
import com.jaldaro.drawinglib.view.StickerView;

final class LoopAnimationCheckListener implements CompoundButton.OnCheckedChangeListener {
    private DrawingController editor;

    LoopAnimationCheckListener(DrawingController editor) {
        this.editor = editor;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The value is stored inverted: checked means loop, so playAnimationOnce is false, and
        // unchecked makes it true.
        DrawUtils.stickerSettings.playAnimationOnce = !isChecked;
        // Only the StickerView in the tab currently shown gets the new loop setting.
        StickerView stickerView = (StickerView) ((TabHost) this.editor.stickerLayout.findViewById(android.R.id.tabhost))
                .getCurrentView().findViewById(R.id.stickerPreview);
        stickerView.setLoopAnimation(isChecked);
    }
}
