/*
 * Receives the URIs chosen for sharing, keeps them in AppUtils2.selectedUris and asks the
 * controller to send and play them silently from the stored activity.
 */
package unnamed;

import android.app.Activity;
import android.net.Uri;

import com.jaldaro.drawinglib.MainController;

import java.util.ArrayList;

public final class ShareCompleteCallback implements UriCallback {

    private MainController controller;
    private Activity activity;

    public ShareCompleteCallback(MainController controller, Activity activity) {
        this.controller = controller;
        this.activity = activity;
    }

    @Override
    public final void onUrisSelected(ArrayList<Uri> uris) {
        System.out.println("in share compkete>>>>>>>>>>>>>>>>>>>");
        AppUtils2.selectedUris = uris;
        controller.sendAndPlaySilent(activity, uris);
    }
}
