/*
 * Runnable that calls onLoaded on the view's event listener if one is set, then drops the listener
 * so later runs do nothing.
 */
package unnamed;

import com.jaldaro.drawinglib.view.BGView;

public final class BGViewReleaser implements Runnable {
    private BGView view;

    public BGViewReleaser(BGView bgView) {
        view = bgView;
    }

    @Override
    public final void run() {
        if (view.eventListener != null) {
            view.eventListener.onLoaded();
            view.eventListener = null;
        }
    }
}
