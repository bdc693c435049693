/*
 * Broadcast receiver tied to an ActivityHelper, whose uploadListener, requestCallback and
 * unregisterReceiver it uses on each intent. It compares the action string and routes the batch
 * start, each file's end, progress, the batch end and an error to those. Nothing happens unless a
 * listener is set, and requestCallback is optional throughout.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import kr.co.jaldaro.serverutilities.connection.HttpConstants;

/**
 * Passes FileUploadService's broadcasts on: the batch start and each file sent tell the request
 * callback how far the upload is (the number of templates sent), each file sent also goes to the
 * batch's listener with its index among the templates, and the end of the batch or a failure
 * ends it. The receiver is dropped once the batch ends or fails.
 */
public final class UploadReceiver extends BroadcastReceiver {
    private final ActivityHelper helper;

    public UploadReceiver(ActivityHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        TemplateUploadListener listener = helper.uploadListener;
        // Without a listener even the batch end and the error are ignored, so the receiver then
        // also stays registered.
        if (listener == null || action == null) {
            return;
        }
        if (action.equals("jaldaro.file.batch.upload.start")) {
            if (helper.requestCallback != null) {
                // A null index marks the batch start; later calls carry the index of the file just
                // sent.
                helper.requestCallback.onRequestStart(HttpConstants.INVOCATION_TYPE.UPLOAD_FILE, null);
            }
        } else if (action.equals("jaldaro.file.upload.end")) {
            // Defaults to 0 when the extra is missing, the same value as the first file.
            int index = intent.getIntExtra("index", 0);
            listener.onFileUploaded(intent.getStringExtra("current_file"), index);
            if (helper.requestCallback != null) {
                helper.requestCallback.onRequestStart(HttpConstants.INVOCATION_TYPE.UPLOAD_FILE, index);
            }
        } else if (action.equals("jaldaro.file.upload.progress")) {
            if (helper.requestCallback != null) {
                // Passes the total_file_size extra as a long, 0 when it is absent.
                helper.requestCallback.onProgress(intent.getLongExtra("total_file_size", 0));
            }
        } else if (action.equals("jaldaro.file.batch.upload.end")) {
            // Unregistered first, so no further broadcasts reach this receiver once the listener
            // runs.
            helper.unregisterReceiver();
            listener.onAllUploaded();
        } else if (action.equals("jaldaro.file.upload.error")) {
            helper.unregisterReceiver();
            // On error the listener hears onUploadError and then onUploadFailed, in that order.
            listener.onUploadError();
            listener.onUploadFailed();
        }
    }
}
