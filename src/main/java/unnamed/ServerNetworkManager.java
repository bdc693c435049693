/*
 * Process-wide singleton that holds the most recent Context and starts the client-policy request.
 * Each getInstance call swaps in the given Context and re-runs DialogHelper.initialize with it, so
 * the manager always works with the last caller's Context. requestClientPolicy makes sure gallery
 * data is present, then sends it through a new ServerApiClient whose callback is wrapped in
 * PolicyCachingCallback.
 */
package unnamed;

import android.content.Context;

public final class ServerNetworkManager {
    private static ServerNetworkManager instance;
    private final String tag = "ServerNetworkManager";
    public Context context;

    private ServerNetworkManager(Context context) {
        this.context = context;
        DialogHelper.initialize(context);
    }

    public static synchronized ServerNetworkManager getInstance(Context context) {
        synchronized (ServerNetworkManager.class) {
            if (instance == null) {
                instance = new ServerNetworkManager(context);
            } else {
                instance.context = context;
                DialogHelper.initialize(context);
            }
        }
        return instance;
    }

    public final void requestClientPolicy(RequestCallback requestCallback) {
        final String str = "requestClientPolicy start>>>>>>>>>>>>>";
        AppLog.debug(this.tag, str + DialogHelper.galleryData);
        // initGalleryData runs only when nothing is cached, so an existing in-memory value is sent
        // as it is.
        if (DialogHelper.galleryData == null) {
            DialogHelper.initGalleryData();
        }
        AppLog.debug(this.tag, "requestClientPolicy start after lod PG>>>>>>>>>>>>>" + DialogHelper.galleryData);
        ServerApiClient serverApiClient = new ServerApiClient(new PolicyCachingCallback(this, requestCallback), this.context);
        AppLog.debug(this.tag, "requestClientPolicy before cal to egt client policy>>>>>>>>>>>>>" + DialogHelper.galleryData);
        serverApiClient.updatePolicy(DialogHelper.galleryData);
    }
}
