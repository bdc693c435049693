package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Passes FileUploadService's broadcasts on to the batch's listener: the batch start, each file
 * uploaded (with its index among the templates), the end of the batch and a failure. The receiver
 * is dropped once the batch ends or fails.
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
        if (listener == null || action == null) {
            return;
        }
        if (action.equals("jaldaro.file.batch.upload.start")) {
            listener.onUploadError();
        } else if (action.equals("jaldaro.file.upload.end")) {
            listener.onFileUploaded(intent.getStringExtra("current_file"), intent.getIntExtra("index", 0));
        } else if (action.equals("jaldaro.file.upload.progress")) {
            if (helper.requestCallback != null) {
                helper.requestCallback.onProgress(intent.getLongExtra("total_file_size", 0));
            }
        } else if (action.equals("jaldaro.file.batch.upload.end")) {
            helper.unregisterReceiver();
            listener.onAllUploaded();
        } else if (action.equals("jaldaro.file.upload.error")) {
            helper.unregisterReceiver();
            listener.onUploadFailed();
        }
    }
}
