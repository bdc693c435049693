/*
 * Runnable that shows the activity's current editor presenter again. The presenter must be
 * non-null when this runs.
 */
package unnamed;

import com.jaldaro.drawinglib.HomeActivity;

public final class PlayerStopTask implements Runnable {

    private HomeActivity activity;

    public PlayerStopTask(HomeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        HomeActivity.getEditorPresenter(activity).show();
    }

}
