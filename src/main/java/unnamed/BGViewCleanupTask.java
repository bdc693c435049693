/*
 * Runnable that calls onLoaded on the background view's event listener, then clears the listener
 * so the notification fires only once.
 */
package unnamed;

import com.jaldaro.drawinglib.view.BGView;

public final class BGViewCleanupTask implements Runnable {

    private BGView view;

    public BGViewCleanupTask(BGView bgView) {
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
