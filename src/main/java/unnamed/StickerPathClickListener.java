/*
 * Uses the clicked accessory grid item's string as the image background path at the current
 * backgroundSettings.index, then marks that item selected.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

final class StickerPathClickListener implements AdapterView.OnItemClickListener {
    private DrawingController editor;

    StickerPathClickListener(DrawingController editor) {
        this.editor = editor;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        String craftPath = this.editor.accessoryGrid.getItem(position).toString();
        DrawingController.setImageBackground(this.editor, craftPath, DrawUtils.backgroundSettings.index);
        this.editor.accessoryGrid.setSelectedIndex(position);
    }
}
