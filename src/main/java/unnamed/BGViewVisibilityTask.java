/*
 * Runnable that shows or hides a background view and then asks it to redraw.
 */
package unnamed;

import com.jaldaro.drawinglib.view.BGView;

public final class BGViewVisibilityTask implements Runnable {

    private BGView view;
    private boolean visible;

    public BGViewVisibilityTask(BGView bgView, boolean visible) {
        view = bgView;
        this.visible = visible;
    }

    @Override
    public final void run() {
        // 0 is View.VISIBLE and 4 is View.INVISIBLE, so a hidden view still keeps its layout
        // space.
        view.setVisibility(visible ? 0 : 4);
        view.invalidate();
    }
}
