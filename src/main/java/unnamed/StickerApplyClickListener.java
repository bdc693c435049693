/*
 * Applies the chosen sticker: pauses the animation of the sticker preview in the current tab, then
 * hands off to the controller's applyStickerMaterial. StickerPreviewClearTask resumes that
 * animation when the sticker is discarded.
 */
package unnamed;

import android.view.View;
import android.widget.TabHost;

import com.jaldaro.drawinglib.R;
import com.jaldaro.drawinglib.view.StickerView;

final class StickerApplyClickListener implements View.OnClickListener {
    private DrawingController owner;

    StickerApplyClickListener(DrawingController ctx) {
        owner = ctx;
    }

    @Override
    public final void onClick(View v) {
        StickerView st = (StickerView) ((TabHost) owner.stickerLayout.findViewById(android.R.id.tabhost)).getCurrentView().findViewById(R.id.stickerPreview);
        st.pauseAnimation();
        DrawingController.applyStickerMaterial(owner);
    }
}
