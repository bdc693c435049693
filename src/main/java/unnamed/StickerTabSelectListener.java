/*
 * Applies a chosen BrushItem to the sticker settings and to the preview of the current sticker
 * tab, using the tab to decide whether the sticker is animated.
 */
package unnamed;

import android.view.View;
import android.widget.TabHost;

import com.jaldaro.drawinglib.R;
import com.jaldaro.drawinglib.view.StickerView;

import java.util.ArrayList;

final class StickerTabSelectListener implements ItemSelectListener {
    private DrawingController editor;
    private ArrayList items;

    StickerTabSelectListener(DrawingController editor, ArrayList brushItems) {
        this.editor = editor;
        this.items = brushItems;
    }

    @Override
    public final void onItemSelected(int index) {
        DrawUtils.stickerSettings.imageUrl = ((BrushItem) this.items.get(index)).url;
        TabHost stickerTabHost = (TabHost) this.editor.stickerLayout.findViewById(android.R.id.tabhost);
        StickerView selectedPreview = (StickerView) stickerTabHost.getCurrentView().findViewById(R.id.stickerPreview);
        String url = DrawUtils.stickerSettings.imageUrl;
        View thirdTab = stickerTabHost.getTabWidget().getChildTabViewAt(3);
        // Tab index 1 marks the sticker animated and hides the tab at index 3; any other tab
        // clears the flag and shows that tab again.
        if (stickerTabHost.getCurrentTab() == 1) {
            DrawUtils.stickerSettings.isAnimated = true;
            thirdTab.setVisibility(View.GONE);
        } else {
            DrawUtils.stickerSettings.isAnimated = false;
            thirdTab.setVisibility(View.VISIBLE);
        }
        // The preview gets the animated flag before the URL, and no playback settings are set up
        // here.
        selectedPreview.setIsAnimated(DrawUtils.stickerSettings.isAnimated);
        selectedPreview.setImageUrl(url);
    }
}
