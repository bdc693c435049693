package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import java.util.ArrayList;

import kr.co.jaldaro.serverutilities.models.UploadData;

/**
 * The running batch upload of private templates: the screen that asked for it, the FileUploadService
 * intent with its file list, and the receiver of the service's broadcasts. One for the process.
 */
public final class ActivityHelper {
    private static ActivityHelper instance;

    /** Application context: starts the service and receives its broadcasts. */
    public Context context;
    /** The screen of the latest caller. */
    public Context activity;
    public RequestCallback requestCallback;
    public TemplateUploadListener uploadListener;
    public ArrayList<UploadData> uploadList;
    public Intent uploadIntent;
    public UploadReceiver uploadReceiver;

    private ActivityHelper() {
    }

    public static synchronized ActivityHelper getInstance(Context ctx) {
        if (instance == null) {
            instance = new ActivityHelper();
        }
        instance.activity = ctx;
        instance.context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        return instance;
    }

    public void unregisterReceiver() {
        if (uploadReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(uploadReceiver);
            uploadReceiver = null;
        }
    }
}
