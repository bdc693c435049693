/*
 * Reacts to the outcome of a server request made for a CleverCanvasBaseActivity, and counts
 * failures in the activity's pendingMode field. Up to three failures in a row retry through
 * runAttachListener against the current HttpConstants.SERVER_URL. The fourth failure switches once
 * to AppConfig.baseUrlFallback. When that fallback has also failed, it restores the base URL and
 * stops retrying. Success, or giving up, leads to runInitApp or to a permission request; giving up
 * can instead show a dialog that closes the activity.
 */
package unnamed;

import android.content.DialogInterface;

import at.markushi.circlebutton.R;

import kr.co.jaldaro.adcglowboardclient.CleverCanvasBaseActivity;
import kr.co.jaldaro.serverutilities.connection.HttpConstants;

public final class ActivityHttpCallback implements RequestCallback {
    final CleverCanvasBaseActivity activity;
    private ServerNetworkManager request;

    public ActivityHttpCallback(CleverCanvasBaseActivity activity, ServerNetworkManager request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public final void onProgress(Object data) {
    }

    @Override
    public final void onComplete(Object request, HttpConstants.INVOCATION_TYPE invocation, HttpConstants.EXECUTION_STATE state, ServerApiClient api) {
        if (state != HttpConstants.EXECUTION_STATE.RESPONSE_SUCCESS) {
            activity.pendingMode++;

            // pendingMode goes up by one on each failure, so failures 1, 2 and 3 simply retry.
            // Only the fourth failure in a row reaches this block, which also resets the count.
            if (activity.pendingMode > 3) {
                activity.pendingMode = 0;
                ServerNetworkManager.getInstance(this.activity);

                // Gives up when there is no distinct fallback, or when SERVER_URL already differs
                // from baseUrl because the fallback was tried. Example: four failures on baseUrl
                // with a different fallback skip this block and switch URLs; four more failures on
                // the fallback land here.
                if (AppConfig.baseUrlFallback == null || AppConfig.baseUrlFallback.equalsIgnoreCase(AppConfig.baseUrl) || !HttpConstants.SERVER_URL.equalsIgnoreCase(AppConfig.baseUrl)) {
                    HttpConstants.SERVER_URL = AppConfig.baseUrl;

                    // A false result from R.isPolicyVersionCurrent for this version code shows a
                    // dialog whose listener finishes the activity instead of starting it.
                    if (!R.isPolicyVersionCurrent(activity, AppUtils.getAppVersionCode(activity.getBaseContext()))) {
                        DialogInterface.OnClickListener listener = new ExitDialogListener(this);
                        DialogHelper.dialog = DialogHelper.showDialog(this.activity, this.activity.getString(2131689817), this.activity.getString(2131689653), this.activity.getString(2131689778), listener, null, null);
                    } else {
                        if (CleverCanvasBaseActivity.hasRequiredPermissions(activity)) {
                            CleverCanvasBaseActivity.runInitApp(this.activity);
                        } else {
                            CleverCanvasBaseActivity.requestRequiredPermissions(activity);
                        }
                    }
                    return;
                }
                HttpConstants.SERVER_URL = AppConfig.baseUrlFallback;
            }
            CleverCanvasBaseActivity.runAttachListener(this.activity, this.request);
        } else {
            // Resetting here gives a later failure a fresh run of three retries.
            activity.pendingMode = 0;

            if (CleverCanvasBaseActivity.hasRequiredPermissions(activity)) {
                CleverCanvasBaseActivity.runInitApp(activity);
            } else {
                CleverCanvasBaseActivity.requestRequiredPermissions(activity);
            }
        }
    }

    @Override
    public final void onRequestStart(HttpConstants.INVOCATION_TYPE type, Object payload) {
    }

    @Override
    public final void onFinish(Object data) {
    }
}
