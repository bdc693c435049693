/*
 * When a font row is clicked, it looks up the Typeface for that row's name, records the name in
 * the text settings, applies the typeface to the text preview and marks the row selected.
 */
package unnamed;

import android.graphics.Typeface;
import android.view.View;
import android.widget.AdapterView;

final class FontChoiceListener implements AdapterView.OnItemClickListener {
    private DrawingController editor;
    private BrushAdapter fontAdapter;

    FontChoiceListener(DrawingController editor, BrushAdapter fontAdapter) {
        this.editor = editor;
        this.fontAdapter = fontAdapter;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The adapter item must be a String, because it also serves as the key for DataPool's
        // typeface lookup.
        String typefaceName = (String) this.fontAdapter.getItem(position);
        Typeface typeface = DataPool.getInstance().getTypeface(typefaceName);
        DrawUtils.textSettings.setText(typefaceName, false);
        this.editor.textPreview.setTypeface(typeface);
        this.fontAdapter.setSelectedIndex(position);
    }
}
