/*
 * When a sticker in the accessory list is clicked, sets it as the sticker image in the settings
 * and in the current tab's preview, with animation following the editor's aniMode.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TabHost;

import com.jaldaro.drawinglib.R;
import com.jaldaro.drawinglib.view.StickerView;

final class StickerItemClickListener implements AdapterView.OnItemClickListener {
    private DrawingController editor;

    StickerItemClickListener(DrawingController editor) {
        this.editor = editor;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        String imageUrl = this.editor.accessoryAdapter.getItem(position).toString();
        TabHost tabHost = (TabHost) this.editor.stickerLayout.findViewById(android.R.id.tabhost);
        View tabContent = tabHost.getCurrentView();
        View thirdTab = tabHost.getTabWidget().getChildTabViewAt(3);
        // In aniMode the sticker is flagged animated and the tab at index 3 is hidden; otherwise
        // the flag is cleared and that tab is shown.
        if (this.editor.aniMode) {
            DrawUtils.stickerSettings.isAnimated = true;
            thirdTab.setVisibility(View.GONE);
        } else {
            DrawUtils.stickerSettings.isAnimated = false;
            thirdTab.setVisibility(View.VISIBLE);
        }
        // Playback settings are set up for the current tab content before the preview gets its
        // animated flag and image URL.
        DrawingController.setupPlaybackSettings(this.editor, tabContent);
        StickerView stickerView = (StickerView) tabContent.findViewById(R.id.stickerPreview);
        stickerView.setIsAnimated(this.editor.aniMode);
        DrawUtils.stickerSettings.imageUrl = imageUrl;
        stickerView.setImageUrl(imageUrl);
        this.editor.accessoryAdapter.setSelectedIndex(position);
    }
}
