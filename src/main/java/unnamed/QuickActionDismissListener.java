/*
 * Dismiss callback for the device list's quick-action menu. It only writes a debug log line and
 * changes no state on the activity.
 */
package unnamed;

import kr.co.jaldaro.registration.RegSearchDevicesListActivity;

public final class QuickActionDismissListener implements QuickActionListener
{
    private RegSearchDevicesListActivity activity;

    public QuickActionDismissListener (RegSearchDevicesListActivity activity) {
        this.activity = activity;
    }

    // 대화상자 해제시 콜백을 정의
    @Override
    public final void onDismiss2()
    {
        android.util.Log.d("[ RegSearchDevicesListActivity ]", "onDismiss()... Quick Action dismissed" );
    }
};
