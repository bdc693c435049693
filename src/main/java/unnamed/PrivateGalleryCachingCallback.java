/*
 * Caching wrapper with a type check: onComplete stores and saves the response as DialogHelper's
 * shared gallery data only when it is a PrivateGalleryData, then hands it to the delegate. The
 * other three events pass straight through, and every forward is skipped when the delegate is
 * null. Because caching comes first, a delegate that reads DialogHelper.galleryData gets the
 * freshly saved value.
 */
package unnamed;

import kr.co.jaldaro.serverutilities.connection.HttpConstants.EXECUTION_STATE;
import kr.co.jaldaro.serverutilities.connection.HttpConstants.INVOCATION_TYPE;
import kr.co.jaldaro.serverutilities.models.PrivateGalleryData;

public final class PrivateGalleryCachingCallback implements RequestCallback {
    private RequestCallback delegate;
    private ServerNetworkManager manager;

    public PrivateGalleryCachingCallback(ServerNetworkManager serverNetworkManager, RequestCallback requestCallback) {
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
        // Only a PrivateGalleryData response is cached; error objects and null are passed on as is.
        if (response instanceof PrivateGalleryData) {
            DialogHelper.galleryData = (PrivateGalleryData) response;
            DialogHelper.saveGalleryData();
        }
        // A response that is not gallery data leaves the previously cached data in place.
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
