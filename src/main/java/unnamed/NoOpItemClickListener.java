/*
 * Item click listener whose handler does nothing, so clicks on a list it is attached to have no
 * effect.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

final class NoOpItemClickListener implements AdapterView.OnItemClickListener {
    private DrawingController editor;

    NoOpItemClickListener(DrawingController editor) {
        this.editor = editor;
    }

    @Override
    public final void onItemClick(AdapterView<?> av, View v, int position, long id) {
    }
}
