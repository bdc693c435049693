/*
 * Main-thread handler for the registration-info list activity, driven by two message codes. Code 2
 * polls for the remote service: if the service is stored, it requests registration info; if not,
 * it counts a try and reposts itself after 500 ms, finishing the activity when the count reaches
 * 20. Code 1 carries the RegInfoItemList sent by RegistrationCallback, turns each item into a
 * group name with three child strings, and installs a new RegInfoExpListAdapter on the activity's
 * expandable list. A null list ends the screen with a toast.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import kr.co.jaldaro.registration.ADCCanvasRegInfoExpListActivity;

public final class ListViewUpdateHandler extends Handler {

    private ADCCanvasRegInfoExpListActivity activity;

    /**
     * Uses the no-argument Handler constructor, so the handler binds to the Looper of the creating
     * thread, and handleMessage runs on that thread.
     */
    public ListViewUpdateHandler(ADCCanvasRegInfoExpListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);

        Log.d("[ ADCCanvasRegInfoExpListActivity ]", "m_UpdateListViewHandler()... START");

        switch (message.what) {
            case 1: {
                Log.d("[ ADCCanvasRegInfoExpListActivity ]",
                      "m_UpdateListViewHandler() - UPDATE_LISTVIEW_FOR_SEARCHING_DEVICES - START");

                // The wait indicator is hidden first, so it is gone on both the null path and the
                // success path.
                activity.waitProgress.setVisibility(View.GONE);

                // obj is the list passed to Message.obtain in
                // RegistrationCallback.onRequestCanvasRegInfo, and it may be null.
                RegInfoItemList regInfoItemList = (RegInfoItemList) message.obj;

                // A null payload ends the screen with a short toast and a finish, returning before
                // any adapter work.
                if ( regInfoItemList  == null ) {
                    Log.d("[ ADCCanvasRegInfoExpListActivity ]",
                            "m_UpdateListViewHandler() - UPDATE_LISTVIEW_FOR_SEARCHING_DEVICES - RequestCanvasRegInfo() - ADCRegInfoItemList ; null -  finish this activity !!!");

                    DialogHelper.showToast(activity, activity
                                      .getString(2131689660), Toast.LENGTH_SHORT);
                    activity.finish();
                    return;
                }

                // Each item becomes one group, and every group gets exactly three children: SSID,
                // password and the own-registration line. With two items, strRegName has 2 entries
                // and strDataList is 2 by 3.
                int nGroupCnt = regInfoItemList.items.size();
                int nChildCnt = 3;

                Log.d("[ ADCCanvasRegInfoExpListActivity ]",
                      "m_UpdateListViewHandler() - UPDATE_LISTVIEW_FOR_SEARCHING_DEVICES - nGroupCnt : " + nGroupCnt);

                String[] strRegName = new String[nGroupCnt];
                String[][] strDataList = new String[nGroupCnt][nChildCnt];

                for (int i = 0; i < nGroupCnt; i++) {
                    strRegName[i] = regInfoItemList.items.get(i).getName2();

                    Log.d("[ ADCCanvasRegInfoExpListActivity ]",
                          "m_UpdateListViewHandler() - UPDATE_LISTVIEW_FOR_SEARCHING_DEVICES - strRegName [ "
                          + i + " ] : " + strRegName[i]);

                    // The switch fills the three fixed child slots in order. j only takes the
                    // values 0 to 2, so the default case is not reached.
                    for (int j = 0; j < nChildCnt; j++) {

                        switch (j) {
                            case 0: {
                                // Each child puts a label line above its value, for example
                                // "SSID\nHomeNet".
                                String strRegSSID = "SSID\n"
                                                    + regInfoItemList.items.get(i).getSSID2();
                                Log.d("[ ADCCanvasRegInfoExpListActivity ]",
                                      "m_UpdateListViewHandler() - UPDATE_LISTVIEW_FOR_SEARCHING_DEVICES - strRegSSID [ "
                                      + i + " ] : " + strRegSSID);
                                strDataList[i][j] = strRegSSID;
                            }
                            break;
                            case 1: {
                                String strRegPW = "PASSWORD\n"
                                                  + regInfoItemList.items.get(i).getPassword2();
                                // The log line for the password records only the index, never the
                                // password value.
                                Log.d("[ ADCCanvasRegInfoExpListActivity ]",
                                      "m_UpdateListViewHandler() - UPDATE_LISTVIEW_FOR_SEARCHING_DEVICES - strRegPW [ "
                                      + i + " ]");
                                strDataList[i][j] = strRegPW;
                            }
                            break;
                            case 2: {
                                // A getIsMyReg2 value of 1 picks one pair of string resources, and
                                // any other value, including 0, picks the other pair.
                                int nIsMyReg = regInfoItemList.items.get(i).getIsMyReg2();
                                Log.d("[ ADCCanvasRegInfoExpListActivity ]",
                                      "m_UpdateListViewHandler() - UPDATE_LISTVIEW_FOR_SEARCHING_DEVICES - nIsMyReg [ "
                                      + i + " ] : " + nIsMyReg);

                                String strMyReg;
                                if (1 == nIsMyReg) {
                                    strMyReg =
                                            activity.getString(2131689618) + "\n" + activity.getString(
                                                    2131689616);
                                }
                                else {
                                    strMyReg =
                                            activity.getString(2131689618) + " \n" + activity.getString(
                                                    2131689617);
                                }

                                strDataList[i][j] = strMyReg;
                            }
                            break;
                            default:
                                break;
                        }
                    }
                }

                RegInfoExpListAdapter adapter;
                // A fresh adapter is built on every update, replacing the earlier one. The
                // activity keeps it through setAdapter, and the list view reads it back through
                // getAdapter.
                adapter = new RegInfoExpListAdapter(activity, strRegName, strDataList);

                ADCCanvasRegInfoExpListActivity.setAdapter(activity, adapter);
                ADCCanvasRegInfoExpListActivity.getExpListView(activity)
                        .setAdapter(ADCCanvasRegInfoExpListActivity.getAdapter(activity));

                Log.d("[ ADCCanvasRegInfoExpListActivity ]",
                      "m_UpdateListViewHandler() - UPDATE_LISTVIEW_FOR_SEARCHING_DEVICES - END");

            }

            break;

            case 2: {
                Log.d("[ ADCCanvasRegInfoExpListActivity ]",
                      "m_UpdateListViewHandler() - TRY_REQUEST_CANVAS_REGINFO - START");

                // The status text and the wait indicator are set again on every attempt, including
                // retries.
                ADCCanvasRegInfoExpListActivity.getStatusText(activity).setText(activity.getString(2131689655));
                activity.waitProgress.setVisibility(View.VISIBLE);

                // Until CanvasServiceConnection.onServiceConnected has stored the service, the
                // getter returns null and the else branch retries.
                if ( ADCCanvasRegInfoExpListActivity.getRemoteService(activity) != null ) {
                    try {
                        Log.d("[ ADCCanvasRegInfoExpListActivity ]",
                              "m_UpdateListViewHandler() - TRY_REQUEST_CANVAS_REGINFO - RequestCanvasRegInfo() - START");
                        // The list is delivered to this handler as message 1 by
                        // RegistrationCallback.onRequestCanvasRegInfo. A RemoteException here is
                        // printed, and no retry is scheduled.
                        ADCCanvasRegInfoExpListActivity.getRemoteService(activity).requestCanvasRegInfo();
                    }
                    catch (RemoteException e) {
                        e.printStackTrace();
                    }
                } else {
                    // The count is incremented before the equality check with 20. Starting from 0,
                    // tries 1 through 19 repost, and the 20th miss finishes the activity, about
                    // 9.5 s after the first try at 500 ms per repost.
                    ADCCanvasRegInfoExpListActivity.incrementTryCount(activity);
                    Log.d("[ ADCCanvasRegInfoExpListActivity ]",
                          "m_UpdateListViewHandler() - TRY_REQUEST_CANVAS_REGINFO - RequestCanvasRegInfo() - RETRY - count mCnt4TrySearchingDeivices : "
                          + ADCCanvasRegInfoExpListActivity.getTryCount(activity));
                    if (20 == ADCCanvasRegInfoExpListActivity.getTryCount(activity)) {

                        Log.d("[ ADCCanvasRegInfoExpListActivity ]",
                              "m_UpdateListViewHandler() - TRY_REQUEST_CANVAS_REGINFO - RequestCanvasRegInfo() - RETRY - COUNTDOWN_LIMIT_TRY_REQUEST_CANVAS_REGINFO !!! finish this activity !!!");
                        DialogHelper.showToast(activity, activity
                                          .getString(2131689633), Toast.LENGTH_SHORT);
                        activity.finish();
                        return;
                    }

                    Log.d("[ ADCCanvasRegInfoExpListActivity ]",
                          "m_UpdateListViewHandler() - TRY_REQUEST_CANVAS_REGINFO - startSearchingDevice() - RETRY");
                    // The retry is a delayed message, not a loop, so the thread stays free between
                    // attempts.
                    activity.updateListViewHandler.sendEmptyMessageDelayed(2, 500L);
                }

                Log.d("[ ADCCanvasRegInfoExpListActivity ]",
                      "m_UpdateListViewHandler() - TRY_REQUEST_CANVAS_REGINFO - END");

            }

            break;
            default:
                break;
        }

        Log.d("[ ADCCanvasRegInfoExpListActivity ]", "m_UpdateListViewHandler()... END");
    }

}
