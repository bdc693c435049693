/*
 * Opens the overflow popup anchored to the button given at construction, inflates the menu and
 * applies the app font to it. Item clicks go to the fragment through OverflowMenuListener, and
 * each tap builds a new popup and listener.
 */
package unnamed;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.PopupMenu;

import com.jaldaro.drawinglib.R;

final class OverflowClickListener implements View.OnClickListener {

    private DrawingDisplayFragment owner;
    private View overflowButton;

    OverflowClickListener(DrawingDisplayFragment o, View btn) {
        owner = o;
        overflowButton = btn;
    }

    @Override
    public void onClick(View v) {
        PopupMenu popup = new PopupMenu(owner.activity, overflowButton);
        Menu menu = popup.getMenu();
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.overflow_menu, menu);
        popup.show();

        AppUtils2.applyMenuFont(owner.activity, menu);
        popup.setOnMenuItemClickListener(new OverflowMenuListener(owner));
    }
}
