/*
 * Click listener that hands its controller to the static
 * DrawingController.showStickerPreviewDialog; the tapped view is ignored.
 */
package unnamed;

import android.view.View;

/**
 * The magnifier on the sticker preview opens the large preview of the sticker.
 */
final class MagnifierClickListener implements View.OnClickListener {
    private final DrawingController controller;

    MagnifierClickListener(DrawingController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        DrawingController.showStickerPreviewDialog(controller);
    }
}
