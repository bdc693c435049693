/*
 * Switches the TabHost to the tab whose view was touched, taking the index from the view's tag and
 * moving the pressed state from the old tab view to the new one.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TabHost;

final class TabTouchListener implements View.OnTouchListener {
    private DrawingController editor;
    private TabHost tabHost;

    TabTouchListener(DrawingController editor, TabHost tabHost) {
        this.editor = editor;
        this.tabHost = tabHost;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Tags are 1-based "tabN", so "tab3" gives index 2; a tag not in that form makes parseInt
        // throw.
        int tab = Integer.parseInt(view.getTag().toString().replace("tab", "")) - 1;
        int crTab = this.tabHost.getCurrentTab();
        // Touching the tab that is already current changes nothing.
        if (crTab != tab) {
            this.tabHost.setCurrentTab(tab);
            view.setPressed(true);
            this.tabHost.getTabWidget().findViewWithTag("tab" + (crTab + 1)).setPressed(false);
        }
        // Returning true consumes every touch event, so the touched view's own touch handling is
        // skipped.
        return true;
    }
}
