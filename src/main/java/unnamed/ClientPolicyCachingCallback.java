/*
 * Wraps a RequestCallback so that each completed response is first stored as DialogHelper's shared
 * gallery data and saved, then passed on. Progress, start and finish events go straight through. A
 * null delegate turns forwarding into a no-op, but the caching still happens.
 */
package unnamed;

import kr.co.jaldaro.serverutilities.connection.HttpConstants.EXECUTION_STATE;
import kr.co.jaldaro.serverutilities.connection.HttpConstants.INVOCATION_TYPE;
import kr.co.jaldaro.serverutilities.models.PrivateGalleryData;

final class ClientPolicyCachingCallback implements RequestCallback {
    private RequestCallback delegate;
    private ServerNetworkManager manager;

    ClientPolicyCachingCallback(ServerNetworkManager serverNetworkManager, RequestCallback requestCallback) {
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
        // The cast is unchecked, so a response of any other type throws ClassCastException here
        // before the delegate is told. A null response replaces the shared gallery data with null.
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
