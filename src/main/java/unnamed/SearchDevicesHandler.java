/*
 * Drives the device search screen from messages, using msg.what to pick the step. Code 2 starts a
 * search through the activity's remote service; while no service is bound, it posts code 2 again
 * to the activity's initHandler every 500 ms and gives up after the 20th try. Code 1 takes a
 * found-device list, filters it against registered device info and refills the list adapter. Code
 * 3 passes a chosen name to the service, code 4 removes one entry and rebuilds the adapter, and
 * code 5 closes the activity. All views, counters and lists it touches belong to the activity it
 * was built with.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import java.util.ArrayList;

import kr.co.jaldaro.registration.RegSearchDevicesListActivity;
import kr.co.jaldaro.serverutilities.models.CanvasDevice;

/**
 * 기기 검색 목록 화면을 UI 스레드에서 갱신하는 핸들러.
 */
public final class SearchDevicesHandler extends Handler {

    /**
     * Single activity whose views, service, adapter and device lists each case reads and writes;
     * set once in the constructor.
     */
    private RegSearchDevicesListActivity activity;

    public SearchDevicesHandler(RegSearchDevicesListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(final Message msg) {
        super.handleMessage(msg);

        Log.d("[ RegSearchDevicesListActivity ]", "m_UpdateListViewHandler()... START");

        // Codes without a case here are only logged and otherwise ignored.
        switch (msg.what) {
            case 2: {
                Log.d("[ RegSearchDevicesListActivity ]", "m_UpdateListViewHandler() - TRY_SEARCHING_DEVICES - START");
                // The indicator shown here is hidden again in this file only by the code 1 branch
                // below, when results arrive.
                RegSearchDevicesListActivity.getLoadingIndicator(this.activity).setVisibility(View.VISIBLE);

                RegSearchDevicesListActivity.getStatusText(this.activity).setText(this.activity.getString(2131689623));

                if (null != RegSearchDevicesListActivity.getRemoteService(this.activity)) {
                    try {
                        Log.d("[ RegSearchDevicesListActivity ]", "m_UpdateListViewHandler() - TRY_SEARCHING_DEVICES - startSearchingDevice() - START");
                        // The search itself runs in the remote service; its result comes back
                        // through the listener's OnSearchingDeviceFinished, which posts code 1 to
                        // initHandler. A RemoteException is only printed, so the indicator and
                        // status text stay as set above.
                        RegSearchDevicesListActivity.getRemoteService(this.activity).startSearchingDevice();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                } else {
                    // The counter grows only on this path, when no service is bound yet.
                    RegSearchDevicesListActivity.incrementSearchAttempts(this.activity); // 서비스 연결을 기다리며 재시도한 횟수
                    Log.d("[ RegSearchDevicesListActivity ]", "m_UpdateListViewHandler() - TRY_SEARCHING_DEVICES - startSearchingDevice() - RETRY - count mCnt4TrySearchingDeivices : "
                            + RegSearchDevicesListActivity.getSearchAttemptCount(this.activity));

                    // 재시도 한도에 닿으면 액티비티를 종료한다.
                    if (20 == RegSearchDevicesListActivity
                            .getSearchAttemptCount(this.activity)) {
                        // The test is for equality with 20: with 500 ms between tries, the 20th
                        // unbound try comes 19 delays, about 9.5 s, after the first, and the
                        // return below skips the repost so the retries stop with finish().
                        Log.d("[ RegSearchDevicesListActivity ]",
                                "m_UpdateListViewHandler() - TRY_SEARCHING_DEVICES - startSearchingDevice() - RETRY - COUNTDOWN_LIMIT_TRY_SEARCHING_DEVICES !!! finish this activity !!!");
                        DialogHelper.showToast(this.activity, this.activity.getString(2131689633), Toast.LENGTH_SHORT);
                        this.activity.finish();
                        return;
                    } else {
                        Log.d("[ RegSearchDevicesListActivity ]", "m_UpdateListViewHandler() - TRY_SEARCHING_DEVICES - startSearchingDevice() - RETRY");
                        // Reposting code 2 makes this branch run again and retry the service
                        // lookup; without it a single attempt made before the service is bound
                        // would end the search flow here.
                        this.activity.initHandler.sendEmptyMessageDelayed(2,
                                500L);
                    }
                }
                Log.d("[ RegSearchDevicesListActivity ]", "m_UpdateListViewHandler() - TRY_SEARCHING_DEVICES - END");
                break;
            }

            case 1: {
                Log.d("[ RegSearchDevicesListActivity ]", "m_UpdateListViewHandler() - UPDATE_LISTVIEW_FOR_SEARCHING_DEVICES - START");
                // update mDeviceListAdapter and draw listview
                @SuppressWarnings("unchecked")
                ArrayList<CanvasDevice> list = (ArrayList<CanvasDevice>) msg.obj; // 메세지 쏠때, 넣어서 보낸거.
                // msg.obj must be a non-null ArrayList of CanvasDevice, as the listener sends it;
                // the button and indicator change before any filtering, so they change even when
                // the early return below is taken.
                RegSearchDevicesListActivity.getSearchButton(this.activity).setActivated(true);
                RegSearchDevicesListActivity.getLoadingIndicator(this.activity).setVisibility(View.GONE);
                ArrayList<CanvasDevice> list2 = new ArrayList<CanvasDevice>();
                // In any non-zero canvas mode, only devices whose registered info exists and has
                // getIsMyReg2() equal to 1 are kept; in mode 0 every found device is kept. For
                // example, with mode 0 and three found devices, all three reach list2.
                for (CanvasDevice d : list) {
                    RegisteredDevice info = AppUtils.getRegisteredApp(d.unitName);
                    if ((RegSearchDevicesListActivity.getCanvasMode(activity) != 0) && ((info == null) || (info.getIsMyReg2() != 1)))
                        continue;
                    // A kept device whose registered canvasMode is 1 is reset to 0 and the
                    // registration data is backed up at once, so this display step also writes
                    // stored state.
                    if (info != null && info.canvasMode == 1) {
                        info.canvasMode = 0;
                        AppUtils.backupRegDevices();
                    }
                    list2.add(d);
                }
                // The "nothing found" text is shown only when both the filtered list and the
                // adapter are empty; if the adapter still holds items, the code goes on and
                // rebuilds it below.
                if (list2.size() <= 0 && (RegSearchDevicesListActivity.getDeviceAdapter(this.activity).getCount() == 0)) {
                    Log.d("[ RegSearchDevicesListActivity ]",
                            "m_UpdateListViewHandler() - UPDATE_LISTVIEW_FOR_SEARCHING_DEVICES - list.size() <= 0 ... 표시할 컨텐츠 없으면 텍스트 업데이트. return.");
                    RegSearchDevicesListActivity.getStatusText(this.activity).setText(this.activity.getString(2131689615));
                    return;
                }

                // Only for mode exactly 1, entries already in the adapter whose registered
                // canvasMode is 1 are appended to list2; this must read the adapter before clear()
                // below, which would otherwise drop them.
                if (RegSearchDevicesListActivity.getCanvasMode(this.activity) == 1) {
                    for (int i = 0; i < RegSearchDevicesListActivity.getDeviceAdapter(this.activity).getCount(); i++) {
                        CanvasDevice d = RegSearchDevicesListActivity.getDeviceAdapter(this.activity).getItem(i);
                        RegisteredDevice rdi = AppUtils.getRegisteredApp(d.unitName);
                        if (rdi != null && rdi.canvasMode == 1)
                            list2.add(d);
                    }

                }

                // Status shows the label plus the final count; for example, 3 kept devices plus 1
                // carried-over entry give 4. The adapter is then replaced wholesale, so its
                // content is exactly list2 in that order.
                RegSearchDevicesListActivity.getStatusText(this.activity).setText(
                        this.activity.getString(2131689644) + " " + list2.size());

                // clear and insert modified-list of canvas devices at mDeviceListAdapter.
                RegSearchDevicesListActivity.getDeviceAdapter(this.activity).clear();
                RegSearchDevicesListActivity.getDeviceAdapter(this.activity).addAll(list2);

                // set ClickListener
                RegSearchDevicesListActivity.getDeviceListView(this.activity).setOnItemClickListener(this.activity);
                Log.d("[ RegSearchDevicesListActivity ]", "m_UpdateListViewHandler() - UPDATE_LISTVIEW_FOR_SEARCHING_DEVICES - END");
                break;
            }

            // When the service is not bound, this retries every 500 ms with no limit. The retried
            // message carries the same selectedName as obj.
            case 3: {
                Log.d("[ RegSearchDevicesListActivity ]", "m_UpdateListViewHandler() - SET_DEVICES_INFO - START");
                final String selectedName = (String) msg.obj;
                if (null != RegSearchDevicesListActivity.getRemoteService(this.activity)) {
                    try {
                        Log.d("[ RegSearchDevicesListActivity ]", "m_UpdateListViewHandler() - SET_DEVICES_INFO - setNameForAuthSSID() - START - selectedName : "
                                + selectedName);
                        // A RemoteException is only printed, so a failed call is not retried; only
                        // the unbound case reposts.
                        RegSearchDevicesListActivity.getRemoteService(this.activity).setNameForAuthSSID(selectedName);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.d("[ RegSearchDevicesListActivity ]", "m_UpdateListViewHandler() - SET_DEVICES_INFO - setNameForAuthSSID() - RETRY");
                    this.activity.initHandler.sendMessageDelayed(
                            this.activity.initHandler.obtainMessage(3, selectedName), 500L);
                }
                Log.d("[ RegSearchDevicesListActivity ]", "m_UpdateListViewHandler() - SET_DEVICES_INFO - END");
                break;
            }

            case 4: {
                Log.d("[ RegSearchDevicesListActivity ]", "m_UpdateListViewHandler() - UPDATE_LISTVIEW_FOR_EDITTING_ITEMS - START");

                // msg.obj must be an Integer, because a null obj fails on unboxing.
                // INVALID_POSITION (-1) is the only index rejected, so any other value must lie
                // within the canvas device list.
                final int index = (Integer) (msg.obj); // 메세지 쏠때, 넣어서 보낸거.
                String sb = "m_UpdateListViewHandler() - UPDATE_LISTVIEW_FOR_EDITTING_ITEMS - ID_UNREG - ";

                if (index != AdapterView.INVALID_POSITION) {
                    // Removal happens on the activity's canvas device list, and the adapter is
                    // then rebuilt from that list alone, so afterwards the adapter mirrors it
                    // exactly; entries that were only in the adapter are gone.
                    RegSearchDevicesListActivity.getCanvasDevices(this.activity).remove(index);
                    Log.d("[ RegSearchDevicesListActivity ]", sb + "선택된 아이템을 리스트에서 삭제. index : " + index);

                    // clear and insert modified list mList of canvas devices at mDeviceListAdapter.
                    RegSearchDevicesListActivity.getDeviceAdapter(this.activity).clear();
                    Log.d("[ RegSearchDevicesListActivity ]", sb + "mDeviceListAdapter CLEAR");

                    RegSearchDevicesListActivity.getDeviceAdapter(this.activity).addAll(RegSearchDevicesListActivity.getCanvasDevices(this.activity));

                    sb += "mDeviceListAdapter ADD-LIST";

                } else {
                    sb += "UnAvailable to remove item from listview : INVALID_POSITION";
                }

                Log.d("[ RegSearchDevicesListActivity ]", sb);
                Log.d("[ RegSearchDevicesListActivity ]", "m_UpdateListViewHandler() - UPDATE_LISTVIEW_FOR_EDITTING_ITEMS - END");
                break;
            }

            case 5: {
                Log.d("[ RegSearchDevicesListActivity ]", "m_UpdateListViewHandler() - FINISH_ACTIVITY - START");
                Log.d("[ RegSearchDevicesListActivity ]", "m_UpdateListViewHandler() - FINISH_ACTIVITY - 액티비티 종료");
                // Closes the activity; nothing else is released in this branch.
                this.activity.finish();
                Log.d("[ RegSearchDevicesListActivity ]", "m_UpdateListViewHandler() - FINISH_ACTIVITY - END");
                break;
            }
        }

        Log.d("[ RegSearchDevicesListActivity ]", "m_UpdateListViewHandler()... END");

        return;
    }


}
