/*
 * Passes each popup item click to onOverflowItemSelected, whose return value tells the popup
 * whether the click was handled.
 */
package unnamed;

import android.view.MenuItem;
import android.widget.PopupMenu;

final class OverflowMenuListener implements PopupMenu.OnMenuItemClickListener {

    private DrawingDisplayFragment owner;

    OverflowMenuListener(DrawingDisplayFragment o) {
        owner = o;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        return owner.onOverflowItemSelected(menuItem);
    }
}
