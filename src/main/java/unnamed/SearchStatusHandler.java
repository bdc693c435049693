/*
 * Handler that turns a service result code into a status text and a toast on the device search
 * screen. Codes 0 to 3 each map to one string resource. The loading indicator is hidden before the
 * text is shown.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import kr.co.jaldaro.registration.RegSearchDevicesListActivity;

/**
 * Ends the waiting state of the device search screen when the service has finished an unregister or
 * a delete of an existing registration: 0 unregister succeeded, 1 unregister failed, 2 delete
 * succeeded, 3 delete failed. The result is shown as a toast and as the status text.
 */
public final class SearchStatusHandler extends Handler {

    private RegSearchDevicesListActivity activity;

    public SearchStatusHandler(RegSearchDevicesListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // String resource id picked by the result code.
        int text;
        switch (msg.what) {
            case 0: text = R.string.clevercanvas_client_unregister_success; break;
            case 1: text = R.string.clevercanvas_client_unregister_fail; break;
            case 2: text = R.string.clevercanvas_client_delete_existing_reg_success; break;
            case 3: text = R.string.clevercanvas_client_delete_existing_reg_fail; break;
            // Unknown codes return before any view is touched, so the loading indicator stays
            // visible.
            default: return;
        }
        // The loading indicator goes first, so the screen leaves its waiting state whatever the
        // code.
        RegSearchDevicesListActivity.getLoadingIndicator(activity).setVisibility(View.GONE);
        // The status text and the toast show the same string.
        RegSearchDevicesListActivity.getStatusText(activity).setText(activity.getString(text));
        DialogHelper.showToast(activity, activity.getString(text), Toast.LENGTH_SHORT);
    }
}
