/*
 * Caching wrapper: every completed response becomes DialogHelper's shared gallery data and is
 * saved before the wrapped callback hears of it. The other events are forwarded unchanged. Each
 * forward is skipped when the delegate is null, while the caching still runs.
 */
package unnamed;

import kr.co.jaldaro.serverutilities.connection.HttpConstants.EXECUTION_STATE;
import kr.co.jaldaro.serverutilities.connection.HttpConstants.INVOCATION_TYPE;
import kr.co.jaldaro.serverutilities.models.PrivateGalleryData;

public final class GalleryCachingCallback implements RequestCallback {
    private RequestCallback delegate;
    private ServerNetworkManager manager;

    public GalleryCachingCallback(ServerNetworkManager serverNetworkManager, RequestCallback requestCallback) {
        this.manager = serverNetworkManager;
        this.delegate = requestCallback;
    }

    @Override
    public final void onProgress(Object proress) {
        if (this.delegate != null) {
            this.delegate.onProgress(proress);
        }
    }

    @Override
    public final void onComplete(Object response, INVOCATION_TYPE type, EXECUTION_STATE state, ServerApiClient client) {
        // There is no type check, so the response must be a PrivateGalleryData or null; any other
        // object throws here, and the delegate is never called.
        DialogHelper.galleryData = (PrivateGalleryData) response;
        DialogHelper.saveGalleryData();
        if (this.delegate != null) {
            this.delegate.onComplete(response, type, state, client);
        }
    }

    @Override
    public final void onRequestStart(INVOCATION_TYPE type, Object request) {
        if (this.delegate != null) {
            this.delegate.onRequestStart(type, request);
        }
    }

    @Override
    public final void onFinish(Object error) {
        if (this.delegate != null) {
            this.delegate.onFinish(error);
        }
    }
}
