/*
 * Handles the device-list response for RegSendAndPlayActivity's dialog. On success it caches the
 * gallery data, saves its devices, picks the names to show and fills the activity's list. On a
 * network error it shows an alert whose OK button finishes the activity through
 * DismissClickListener. On any other state it shows a toast and finishes with result -7.
 * ConfirmClickListener later reads this list back by position.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;

import kr.co.jaldaro.registration.RegSendAndPlayActivity;
import kr.co.jaldaro.serverutilities.connection.HttpConstants.EXECUTION_STATE;
import kr.co.jaldaro.serverutilities.connection.HttpConstants.INVOCATION_TYPE;
import kr.co.jaldaro.serverutilities.models.CanvasDevice;
import kr.co.jaldaro.serverutilities.models.PrivateGalleryData;

public final class RegistrationCallback2 implements RequestCallback {
    /**
     * Package-visible so that DismissClickListener can set the result on this activity and finish
     * it.
     */
    final RegSendAndPlayActivity activity;

    public RegistrationCallback2(RegSendAndPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgress(Object obj) {
    }

    @Override
    public final void onComplete(Object obj, INVOCATION_TYPE invocation_type, EXECUTION_STATE execution_state, ServerApiClient serverApiClient) {
        if (execution_state == EXECUTION_STATE.RESPONSE_SUCCESS) {
            DialogHelper.galleryData = (PrivateGalleryData) obj;
            DialogHelper.saveGalleryData();
            AppUtils.saveDevices(DialogHelper.galleryData.canvasDevices);
            ArrayList regDevices = AppUtils.getRegDevices();
            ArrayList arrayList = new ArrayList();
            // In send-and-play mode every canvas device is listed in server order. Otherwise only
            // registered devices whose getIsMyReg2() is 1 are listed.
            if (RegSendAndPlayActivity.isSendPlay(this.activity)) {
                if (DialogHelper.galleryData.canvasDevices != null) {
                    for (CanvasDevice canvasDevice : DialogHelper.galleryData.canvasDevices) {
                        arrayList.add(canvasDevice.unitName);
                    }
                }
            } else if (regDevices != null && regDevices.size() > 0) {
                Iterator it = regDevices.iterator();
                while (it.hasNext()) {
                    RegisteredDevice registeredDevice = (RegisteredDevice) it.next();
                    if (registeredDevice.getIsMyReg2() == 1) {
                        arrayList.add(registeredDevice.getName2());
                    }
                }
            }
            // With no names, the activity's no-devices message is shown and the list adapter is
            // left as it was.
            if (arrayList.size() <= 0) {
                RegSendAndPlayActivity.showNoDevicesMessage(this.activity, arrayList);
                return;
            }
            RegSendAndPlayActivity.getRootView(this.activity).findViewById(R.id.tv_technical_issue).setVisibility(View.GONE);
            if (RegSendAndPlayActivity.isSendPlay(this.activity)) {
                RegSendAndPlayActivity.getActionButton(this.activity).setVisibility(View.VISIBLE);
            }
            RegSendAndPlayActivity.getListView(this.activity).setOnItemClickListener(this.activity);
            // DialogHelper.dialog must already exist here; a null dialog makes this call throw.
            DialogHelper.dialog.setTitle(DialogHelper.galleryData.userName);
            RegSendAndPlayActivity.getListAdapter(this.activity).clear();
            // In canvas mode 1 an "All" row goes first, so row p holds the name at index p-1. In
            // send-and-play mode that name comes from canvasDevices[p-1], which is the mapping
            // ConfirmClickListener uses. Example: devices A and B give rows All, A, B, and row 2
            // maps to B.
            if (RegSendAndPlayActivity.getCanvasMode(this.activity) == 1 && arrayList.size() > 0) {
                RegSendAndPlayActivity.getListAdapter(this.activity).add("All");
            }
            RegSendAndPlayActivity.getListAdapter(this.activity).addAll(arrayList);
            RegSendAndPlayActivity.getListView(this.activity).setVisibility(View.VISIBLE);
        } else if (execution_state == EXECUTION_STATE.NETWORK_ERROR) {
            AppUtils2.alertDialog = DialogHelper.createDialog(this.activity, this.activity.getString(R.string.alert_title_error), this.activity.getString(R.string.msg_error_network), this.activity.getString(R.string.android_invitation_dialog_ok), new DismissClickListener(this), null, null);
            DialogHelper.showDialog(AppUtils2.alertDialog, this.activity.getWindow());
        } else {
            DialogHelper.showToast(this.activity, this.activity.getString(R.string.unknown_error), 0);
            // -7 differs from the -1 and 0 results set by the other exits of this flow.
            this.activity.setResult(-7);
            this.activity.finish();
        }
    }

    @Override
    public final void onRequestStart(INVOCATION_TYPE invocation_type, Object obj) {
    }

    @Override
    public final void onFinish(Object obj) {
    }
}
