/*
 * Sends popup menu clicks to the activity's options menu handling and returns its result, so
 * PopupMenu knows whether the click was consumed.
 */
package unnamed;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.jaldaro.drawinglib.PlayActivity;

public final class PlayMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

    private PlayActivity activity;

    public PlayMenuItemClickListener(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        return activity.onOptionsItemSelected(item);
    }
}
