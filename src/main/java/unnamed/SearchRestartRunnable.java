/*
 * Delayed task posted by RetrySearchDialogListener that starts the device search again on that
 * listener's activity.
 */
package unnamed;

import kr.co.jaldaro.registration.RegSearchDevicesListActivity;

final class SearchRestartRunnable implements Runnable
{
    private RetrySearchDialogListener owner;

    SearchRestartRunnable(RetrySearchDialogListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        RegSearchDevicesListActivity.startSearchFor(owner.activity);
    }// run()...
};
