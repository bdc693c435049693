/*
 * Runnable that repeats the content policy request on the download activity.
 */
package unnamed;

import kr.co.jaldaro.cconlinelibrary.CCOnlineContentDownloadActivity;

/**
 * Asks the server for the content policy again (posted one second after a policy that brought
 * nothing new to download, or that failed).
 */
public final class PolicyRetryTask implements Runnable {
    private final CCOnlineContentDownloadActivity activity;

    public PolicyRetryTask(CCOnlineContentDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A finishing activity gets no new request, so a retry posted before the screen closed
        // does nothing.
        if (!this.activity.isFinishing()) {
            this.activity.requestPolicy();
        }
    }
}
