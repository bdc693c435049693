/*
 * Runnable that, when run, asks HomeActivity to start the canvas connection for the stored
 * activity.
 */
package unnamed;

import com.jaldaro.drawinglib.HomeActivity;

public final class HomeRefreshTask2 implements Runnable {

    private HomeActivity activity;

    public HomeRefreshTask2(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        HomeActivity.startCanvasConnection(activity);
    }
}
