/*
 * Forwards popup menu clicks to the editor's onMenuItemSelected, whose return value tells
 * PopupMenu whether the click was handled.
 */
package unnamed;

import android.view.MenuItem;
import android.widget.PopupMenu;

final class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    private DrawingController editor;

    MenuItemClickListener(DrawingController editor) {
        this.editor = editor;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        return this.editor.onMenuItemSelected(item);
    }
}
