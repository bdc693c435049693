/*
 * Sends the drawing adapter's selected uris through HomeActivity, then clears the selection. In
 * canvas mode 0 it also calls setItemChecked(false, -1, null) on the adapter.
 */
package unnamed;

import android.net.Uri;

import com.jaldaro.drawinglib.HomeActivity;

import java.util.ArrayList;

public final class SendAndPlayTask implements Runnable {

    private HomeActivity activity;

    public SendAndPlayTask(HomeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        AppUtils2.logDebug("Send & Play");

        // The selected uris are read before clearSelection runs further down.
        final ArrayList<Uri> urls = HomeActivity.getDrawingAdapter(activity).getSelectedUris();
        HomeActivity.sendDrawings(activity,urls);

        HomeActivity.clearSelection(activity);
        if (AppUtils2.canvasMode == 0)
            HomeActivity.getDrawingAdapter(activity).setItemChecked(false, -1, null);
    }

}
