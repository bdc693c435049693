/*
 * Runnable that hides the progress indicator, casts its payload to PlayData, marks it dirty and
 * opens it; a payload of any other type throws ClassCastException.
 */
package unnamed;

import com.jaldaro.drawinglib.HomeActivity;
import com.jaldaro.drawinglib.player.PlayData;

public final class OpenPlayDataTask implements Runnable {

    private HomeActivity activity;
    private Object data;

    public OpenPlayDataTask(HomeActivity activity, Object data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public final void run() {
        StyledSpan.dismiss();
        PlayData playData = (PlayData) data;
        playData.dirty = true;
        HomeActivity.openDrawing(activity, playData);
    }
}
