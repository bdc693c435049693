/*
 * Receives the selected media URIs on the home screen, after first emptying and releasing the
 * pending chosen-files list.
 */
package unnamed;

import android.net.Uri;

import com.jaldaro.drawinglib.HomeActivity;
import com.jaldaro.drawinglib.R;

import java.util.ArrayList;

public final class ShareMediaCallback implements UriCallback {

    private HomeActivity activity;

    public ShareMediaCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onUrisSelected(ArrayList<Uri> uris) {
        AppUtils2.chosenFiles.clear();
        AppUtils2.chosenFiles = null;
        // A null selection stops here; otherwise the progress message appears, the drawing adapter
        // reloads and the drawings are sent.
        if(uris != null) {
            StyledSpan.show(activity, activity.getString(R.string.sending_media_wait_message), null);
            HomeActivity.getDrawingAdapter(activity).reload();
            HomeActivity.sendDrawings(activity, uris);
        }
    }
}
