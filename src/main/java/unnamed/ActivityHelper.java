/*
 * The fields are public and filled by whoever starts an upload; the helper itself only creates the
 * instance and removes the receiver.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import java.util.ArrayList;

import kr.co.jaldaro.serverutilities.models.UploadData;

/**
 * Holds the one running batch upload to the private gallery: the files handed to
 * FileUploadService, the receiver of its broadcasts and who is told of them. activity is the
 * context the helper was first asked for.
 */
public final class ActivityHelper {
    private static ActivityHelper instance;
    public Context context;
    public Context activity;
    public RequestCallback requestCallback;
    public TemplateUploadListener uploadListener;
    public ArrayList<UploadData> uploadList;
    public Intent uploadIntent;
    public UploadReceiver uploadReceiver;

    private ActivityHelper(Context context) {
        this.activity = context;
        // The application context backs the broadcast manager so the registration is not tied to
        // an activity; the given context is used when it has none.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized ActivityHelper getInstance(Context context) {
        // Only the first call's context is kept; later arguments are ignored.
        if (instance == null) {
            instance = new ActivityHelper(context);
        }
        return instance;
    }

    public void unregisterReceiver() {
        if (uploadReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(uploadReceiver);
            // Cleared after unregistering, so a second call does nothing.
            uploadReceiver = null;
        }
    }
}
