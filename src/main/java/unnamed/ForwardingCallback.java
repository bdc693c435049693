/*
 * Pass-through RequestCallback that forwards each of the four events unchanged to the wrapped
 * callback, with no caching or other side effects. Every method checks the delegate for null
 * first, so a wrapper built with a null callback drops all events silently.
 */
package unnamed;

import kr.co.jaldaro.serverutilities.connection.HttpConstants.EXECUTION_STATE;
import kr.co.jaldaro.serverutilities.connection.HttpConstants.INVOCATION_TYPE;

public final class ForwardingCallback implements RequestCallback {
    private RequestCallback delegate;
    private ServerNetworkManager manager;

    public ForwardingCallback(ServerNetworkManager serverNetworkManager, RequestCallback requestCallback) {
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
        // Unlike the caching wrappers, completion here leaves DialogHelper's gallery data
        // untouched.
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
