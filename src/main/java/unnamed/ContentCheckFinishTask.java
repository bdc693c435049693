/*
 * A Runnable that ends a CCOnlineContentDownloadActivity with RESULT_OK and content_available set
 * to true, so its caller learns the content is present.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import kr.co.jaldaro.cconlinelibrary.CCOnlineContentDownloadActivity;

/**
 * Ends the content check when every listed file is in place: content_available true, as after a
 * finished download.
 */
public final class ContentCheckFinishTask implements Runnable {
    private final CCOnlineContentDownloadActivity activity;

    public ContentCheckFinishTask(CCOnlineContentDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("content_available", true);

        Intent check = new Intent();
        check.putExtras(bundle);

        // The result is set before finish, so this is the result delivered to the caller's
        // onActivityResult.
        this.activity.setResult(Activity.RESULT_OK, check);
        this.activity.finish();
    }
}
