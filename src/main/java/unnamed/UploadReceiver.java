package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import kr.co.jaldaro.serverutilities.connection.HttpConstants;

/**
 * Turns FileUploadService's broadcasts into the upload listener's calls and the caller's upload
 * progress (onRequestStart with null at the start, the templates sent after each file, -1 at the end).
 */
final class UploadReceiver extends BroadcastReceiver {
    private final ActivityHelper helper;

    UploadReceiver(ActivityHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        int index = intent.getIntExtra("index", 0);
        if ("jaldaro.file.batch.upload.start".equals(action)) {
            helper.requestCallback.onRequestStart(HttpConstants.INVOCATION_TYPE.UPLOAD_FILE, null);
        } else if ("jaldaro.file.upload.end".equals(action)) {
            helper.uploadListener.onFileUploaded(intent.getStringExtra("current_file"), index);
            helper.requestCallback.onRequestStart(HttpConstants.INVOCATION_TYPE.UPLOAD_FILE, index);
        } else if ("jaldaro.file.upload.progress".equals(action)) {
            helper.requestCallback.onProgress(intent.getLongExtra("total_file_size", 0));
        } else if ("jaldaro.file.batch.upload.end".equals(action)) {
            helper.unregisterReceiver();
            helper.requestCallback.onRequestStart(HttpConstants.INVOCATION_TYPE.UPLOAD_FILE, -1);
            helper.uploadListener.onAllUploaded();
        } else if ("jaldaro.file.upload.error".equals(action)) {
            helper.unregisterReceiver();
            helper.uploadListener.onUploadError();
            helper.uploadListener.onUploadFailed();
        }
    }
}
