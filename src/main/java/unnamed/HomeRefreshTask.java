/*
 * Runnable that, when run, starts the activity's canvas connection through HomeActivity.
 */
package unnamed;

import com.jaldaro.drawinglib.HomeActivity;

public final class HomeRefreshTask implements Runnable
{
    private HomeActivity activity;

    public HomeRefreshTask(HomeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
         HomeActivity.startCanvasConnection(activity);
    }
}
