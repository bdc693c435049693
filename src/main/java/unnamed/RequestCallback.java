/*
 * Listener contract for server requests: completion with data, request type, execution state and
 * client, plus start, progress and finish notifications.
 */
package unnamed;

import kr.co.jaldaro.serverutilities.connection.HttpConstants;

public interface RequestCallback {
	public void onComplete(Object data, HttpConstants.INVOCATION_TYPE invocationType, HttpConstants.EXECUTION_STATE status, ServerApiClient apiClient);

	public void onProgress(Object result);

	public void onRequestStart(HttpConstants.INVOCATION_TYPE invocationType, Object result);

	public void onFinish(Object finishedFile);
}
