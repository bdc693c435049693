/*
 * A Runnable that reruns checkContent on the given download activity.
 */
package unnamed;

import kr.co.jaldaro.cconlinelibrary.CCOnlineContentDownloadActivity;

/**
 * Checks the local content files against the stored list again (posted one second after a dirty
 * list that named no resource).
 */
public final class ContentCheckRetryTask implements Runnable {
    private final CCOnlineContentDownloadActivity activity;

    public ContentCheckRetryTask(CCOnlineContentDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The task runs some time after it was posted, so an activity that is already closing is
        // left alone rather than checked again.
        if (!this.activity.isFinishing()) {
            this.activity.checkContent();
        }
    }
}
