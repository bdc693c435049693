/*
 * When a font row is clicked, it looks up the Typeface for that row's name, records the row's
 * label in the text settings, applies the typeface to the text preview and marks the row selected.
 */
package unnamed;

import android.graphics.Typeface;
import android.view.View;
import android.widget.AdapterView;

final class FontItemClickListener implements AdapterView.OnItemClickListener {
    private DrawingController editor;
    private BrushAdapter fontAdapter;

    FontItemClickListener(DrawingController editor, BrushAdapter fontAdapter) {
        this.editor = editor;
        this.fontAdapter = fontAdapter;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        String typefaceName = (String) this.fontAdapter.getItem(position);
        Typeface typeface = DataPool.getInstance().getTypeface(typefaceName);
        // The item has already been cast to String, so toString returns the same text as
        // typefaceName.
        String label = this.fontAdapter.getItem(position).toString();
        DrawUtils.textSettings.setText(label, false);
        this.editor.textPreview.setTypeface(typeface);
        this.fontAdapter.setSelectedIndex(position);
    }
}
