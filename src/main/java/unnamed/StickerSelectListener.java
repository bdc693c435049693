/*
 * Applies a chosen BrushItem as the sticker image: the raw URL goes into stickerSettings, a
 * display URL goes to the current tab's preview, and the animated flag follows the current tab.
 */
package unnamed;

import android.view.View;
import android.widget.TabHost;

import com.jaldaro.drawinglib.R;
import com.jaldaro.drawinglib.view.StickerView;

import java.util.ArrayList;

final class StickerSelectListener implements ItemSelectListener {
    private DrawingController editor;
    private ArrayList items;

    StickerSelectListener(DrawingController editor, ArrayList brushItems) {
        this.editor = editor;
        this.items = brushItems;
    }

    @Override
    public final void onItemSelected(int index) {
        DrawUtils.stickerSettings.imageUrl = ((BrushItem) this.items.get(index)).url;
        TabHost fontTabHost = (TabHost) this.editor.stickerLayout.findViewById(android.R.id.tabhost);
        View selectedTab = fontTabHost.getCurrentView();
        StickerView selectedPreview = (StickerView) selectedTab.findViewById(R.id.stickerPreview);
        String url = DrawUtils.stickerSettings.imageUrl;
        if (url != null && !url.startsWith("file://") && !url.startsWith("raw://")) {
            url = "file://" + url;
        }
        View thirdTab = fontTabHost.getTabWidget().getChildTabViewAt(3);
        // In the online edition the tab is not checked, so isAnimated keeps whatever value it
        // already had.
        if (!AppUtils2.onlineEdition) {
            // Tab index 1 marks the sticker animated and hides the tab at index 3; any other tab
            // clears the flag and shows that tab.
            if (fontTabHost.getCurrentTab() == 1) {
                DrawUtils.stickerSettings.isAnimated = true;
                thirdTab.setVisibility(View.GONE);
            } else {
                DrawUtils.stickerSettings.isAnimated = false;
                thirdTab.setVisibility(View.VISIBLE);
            }
        }
        // Playback settings are set up before the preview gets its flag and URL.
        DrawingController.setupPlaybackSettings(this.editor, selectedTab);
        selectedPreview.setIsAnimated(DrawUtils.stickerSettings.isAnimated);
        selectedPreview.setImageUrl(url);
    }
}
