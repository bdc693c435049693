/*
 * Opens the controller's brush grid dialog with the sticker list given at construction, each time
 * the view is clicked.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;

final class StickerRefreshClickListener implements View.OnClickListener {
    private DrawingController owner;
    private ArrayList stickers;

    StickerRefreshClickListener(DrawingController ctx, ArrayList stickers) {
        owner = ctx;
        this.stickers = stickers;
    }

    public final void onClick(View v) {
        DrawingController.showBrushGridDialog(owner, stickers);
    }
}
