/*
 * Reacts to a finished server request for ShareActivity: success leads to the file picker or a
 * storage permission request, while failure retries through startSessionWait, switching server
 * URLs after repeated failures. Progress, start and finish events are ignored.
 */
package unnamed;

import android.content.Context;

import at.markushi.circlebutton.R;

import kr.co.jaldaro.Utility.ShareActivity;
import kr.co.jaldaro.serverutilities.connection.HttpConstants;

public final class ShareRequestCallback implements RequestCallback {
    private ServerNetworkManager responseHandler;
    final ShareActivity activity;

    public ShareRequestCallback(ShareActivity shareActivity, ServerNetworkManager handler) {
        this.activity = shareActivity;
        this.responseHandler = handler;
    }

    @Override
    public final void onProgress(Object obj) {
    }

    @Override
    public final void onRequestStart(HttpConstants.INVOCATION_TYPE invocation_type, Object obj) {
    }

    @Override
    public final void onComplete(Object obj, HttpConstants.INVOCATION_TYPE invocationType, HttpConstants.EXECUTION_STATE execution_state, ServerApiClient serverApiClient) {
        // Success resets the attempt counter to 0 before going on, so later failures are counted
        // from zero.
        if (execution_state == HttpConstants.EXECUTION_STATE.RESPONSE_SUCCESS) {
            ShareActivity.resetAttempts(this.activity, 0);
            if (ShareActivity.hasStoragePermissions(this.activity)) {
                ShareActivity.openFilePicker(this.activity);
            } else {
                ShareActivity.requestStoragePermissions(this.activity);
            }
            return;
        }
        // 실패가 3회를 넘으면 서버 주소를 전환한다
        if (ShareActivity.nextAttempt(this.activity) > 3) {
            ShareActivity.resetAttempts(this.activity, 0);
            ServerNetworkManager.getInstance((Context) this.activity);
            // Falls back to the base URL when there is no distinct fallback or the current server
            // is no longer the base; otherwise it switches to the fallback and retries. E.g. base
            // A, fallback B, current A: switch to B; after the next run of failures the current
            // URL is B, so it returns to A and runs the version check.
            if (AppConfig.baseUrlFallback == null || AppConfig.baseUrlFallback.equalsIgnoreCase(AppConfig.baseUrl) || !HttpConstants.SERVER_URL.equalsIgnoreCase(AppConfig.baseUrl)) {
                HttpConstants.SERVER_URL = AppConfig.baseUrl;
                int appVersionCode = AppUtils.getAppVersionCode(this.activity.getBaseContext());
                // When this check on the version code returns false, a dialog whose button
                // finishes the activity is shown and no retry follows.
                if (!R.isPolicyVersionCurrent(this.activity, appVersionCode)) {
                    DialogHelper.dialog = DialogHelper.showDialog(this.activity, this.activity.getString(2131689817), this.activity.getString(2131689653), this.activity.getString(2131689778), new ShareExitDialogListener(this), null, null);
                    return;
                }
                if (ShareActivity.hasStoragePermissions(this.activity)) {
                    ShareActivity.openFilePicker(this.activity);
                } else {
                    ShareActivity.requestStoragePermissions(this.activity);
                }
                return;
            }
            HttpConstants.SERVER_URL = AppConfig.baseUrlFallback;
        }
        // Reached while failures are still within the limit, and right after switching to the
        // fallback URL.
        ShareActivity.startSessionWait(this.activity, this.responseHandler);
    }

    @Override
    public final void onFinish(Object obj) {
    }
}
