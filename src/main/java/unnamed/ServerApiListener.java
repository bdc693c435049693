/*
 * RequestCallback for the server request that fetches the online units. On success it stores and
 * saves the gallery data and its devices, then reloads the registrations. The unit list goes to
 * the activity and to its init handler. A network error leaves the screen open with an error text,
 * and any other state ends the screen.
 */
package unnamed;

import android.os.Message;
import android.view.View;

import java.util.ArrayList;

import kr.co.jaldaro.registration.RegSearchDevicesListActivity;
import kr.co.jaldaro.serverutilities.connection.HttpConstants.EXECUTION_STATE;
import kr.co.jaldaro.serverutilities.connection.HttpConstants.INVOCATION_TYPE;
import kr.co.jaldaro.serverutilities.models.CanvasDevice;
import kr.co.jaldaro.serverutilities.models.PrivateGalleryData;

/**
 * Takes the online unit list for the device search screen (canvas modes other than 0): keeps the
 * gallery data, marks the units' modes on the registrations and hands the units to the screen's
 * list handler as message 1. A session the server no longer knows ends the screen with -7.
 */
public final class ServerApiListener implements RequestCallback {

    /**
     * Activity whose statics, handler and result this callback drives.
     */
    private RegSearchDevicesListActivity activity;

    public ServerApiListener(RegSearchDevicesListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(Object obj, INVOCATION_TYPE invocationType, EXECUTION_STATE state, ServerApiClient client) {
        if (state == EXECUTION_STATE.RESPONSE_SUCCESS) {
            // The response object is cast to PrivateGalleryData, so any other type fails here with
            // a ClassCastException.
            DialogHelper.galleryData = (PrivateGalleryData) obj;
            DialogHelper.saveGalleryData();
            // Devices are saved before getRegDevices is read below, so the reloaded registrations
            // carry the new modes.
            AppUtils.saveDevices(DialogHelper.galleryData.canvasDevices);
            // The quick-action menu picks each unit's actions from the registrations.
            RegSearchDevicesListActivity.foundDevices.clear();
            RegSearchDevicesListActivity.foundDevices.addAll(AppUtils.getRegDevices());
            // Copied into a new list, so missing canvasDevices gives an empty list instead of
            // null.
            ArrayList<CanvasDevice> units = new ArrayList<CanvasDevice>();
            if (DialogHelper.galleryData.canvasDevices != null) {
                units.addAll(DialogHelper.galleryData.canvasDevices);
            }
            RegSearchDevicesListActivity.setCanvasDevices(activity, units);
            // The message is also kept in pendingMessage; what is 1 and obj is the unit list.
            activity.pendingMessage = Message.obtain(activity.initHandler, 1, units);
            activity.initHandler.sendMessage(activity.pendingMessage);
        } else if (state == EXECUTION_STATE.NETWORK_ERROR) {
            RegSearchDevicesListActivity.getLoadingIndicator(activity).setVisibility(View.GONE);
            RegSearchDevicesListActivity.getStatusText(activity).setText(activity.getString(R.string.msg_error_network));
        } else {
            // Duration 0 is Toast.LENGTH_SHORT.
            DialogHelper.showToast(activity, activity.getString(R.string.unknown_error), 0);
            // -7 is the result code the caller receives.
            activity.setResult(-7);
            activity.finish();
        }
    }

    @Override
    public final void onProgress(Object obj) {
    }

    @Override
    public final void onRequestStart(INVOCATION_TYPE invocationType, Object obj) {
    }

    @Override
    public final void onFinish(Object obj) {
    }
}
