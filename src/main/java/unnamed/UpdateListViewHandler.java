/*
 * Handler for the send-and-play screen that acts on msg.what. 1 shows a list of device names, 2
 * starts a device search on the bound service, and 3 passes the chosen name to the service. 4
 * shows the no-devices screen and 5 closes the activity. While the service binder is missing,
 * cases 2 and 3 repost themselves to activity.handler every 500 ms. Codes 1 and 4 match the
 * messages DeviceSearchCallback posts.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

import kr.co.jaldaro.registration.RegSendAndPlayActivity;

// 디바이스 검색 결과에 따라서 화면을 갱신하는 핸들러
public final class UpdateListViewHandler extends Handler
{
    private RegSendAndPlayActivity activity;
    public UpdateListViewHandler( RegSendAndPlayActivity activity ) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage( Message msg ) {
        super.handleMessage( msg );
        android.util.Log.d("[ RegSendAndPlayActivity ]", "m_UpdateListViewHandler()... START" );            // 디바이스 리스트 업데이트 시작

        switch( msg.what ) {
            // obj must be an ArrayList of names, as DeviceSearchCallback sends; any other type
            // fails at the cast.
            case 1: {
                android.util.Log.d("[ RegSendAndPlayActivity ]", "m_UpdateListViewHandler() - UPDATE_LISTVIEW - START" );            // 디바이스 리스트 업데이트 시작
                // 변수 msg 에 디바이스 목록을 전달해 받는다.
                ArrayList<String> strArList = (ArrayList<String>) msg.obj;

                // 프로그레스 표시 제거
                android.util.Log.d("[ RegSendAndPlayActivity ]", "m_UpdateListViewHandler() - UPDATE_LISTVIEW - WaitingProgressDialog 중단" );
                RegSendAndPlayActivity.getRootView(activity).findViewById(2131296649).setVisibility(View.GONE);

                // 리스트뷰의 어댑터에 이름이 추가
                RegSendAndPlayActivity.getListAdapter(activity).clear();
                // The adapter is cleared first, so the list shows exactly the names in obj; for
                // example [X, Y] replaces all earlier entries.
                ArrayList<String> arr = strArList;
                RegSendAndPlayActivity.getListAdapter(activity).addAll(arr);
                RegSendAndPlayActivity.getListView(activity).setVisibility(View.VISIBLE);
                // Once the list is filled, the activity itself receives row clicks.
                RegSendAndPlayActivity.getListView(activity).setOnItemClickListener(activity);

                android.util.Log.d("[ RegSendAndPlayActivity ]", "m_UpdateListViewHandler() - UPDATE_LISTVIEW - END" );            // 디바이스 리스트 업데이트 완료
                break;
            }
            case 2: {
                android.util.Log.d("[ RegSendAndPlayActivity ]", "m_UpdateListViewHandler() - TRY_SEARCHING_DEVICES - START" );            // "TRY_SEARCHING_DEVICES"
                // With a binder the search starts at once and the attempt counter is left
                // unchanged; a RemoteException is only printed.
                if( null != RegSendAndPlayActivity.getServiceBinder(activity) ) {
                    try {
                        android.util.Log.d("[ RegSendAndPlayActivity ]", "m_UpdateListViewHandler() - TRY_SEARCHING_DEVICES - startSearchingDevice() - START");
                        RegSendAndPlayActivity.getServiceBinder(activity).startSearchingDevice(); // 로컬 서비스에서 보드를 검색한다.
                    }
                    catch( RemoteException e ) {
                        e.printStackTrace();
                    }
                }
                else {
                    // 검색 시도 회수를 증가한다.
                    RegSendAndPlayActivity.nextSearchAttempt(activity);
                    android.util.Log.d("[ RegSendAndPlayActivity ]", "m_UpdateListViewHandler() - TRY_SEARCHING_DEVICES - startSearchingDevice() - RETRY - count mCnt4TrySearchingDeivices : " + RegSendAndPlayActivity.getSearchAttemptCount(activity));
                    // The count grows on each message that finds no binder. At exactly 20 the
                    // screen gives up; below that it retries in 500 ms. Example: if the count
                    // starts at 0 and no binder ever arrives, attempts 1 to 19 each repost, so the
                    // activity closes about 19 × 0.5 = 9.5 s after the first try.
                    if( 20 == RegSendAndPlayActivity.getSearchAttemptCount(activity) ) {
                        // 재검색 회수가 20 번이면 보드검색에 실패한 것이다.
                        // 토스트 메시지를 표시하고, 액티비티를 닫는다.
                        android.util.Log.d("[ RegSendAndPlayActivity ]", "m_UpdateListViewHandler() - TRY_SEARCHING_DEVICES - startSearchingDevice() - RETRY - COUNTDOWN_LIMIT_TRY_SEARCHING_DEVICES !!! finish this activity !!!");
                        DialogHelper.showToast( activity, activity.getString(2131689633), Toast.LENGTH_SHORT );
                        activity.finish(); // 초과시 이 Activity 를 닫도록 한다.
                        // Returning here skips both the retry post and the END log line.
                        return;
                    }
                    android.util.Log.d("[ RegSendAndPlayActivity ]", "m_UpdateListViewHandler() - TRY_SEARCHING_DEVICES - startSearchingDevice() - RETRY");

                    // 0.5 초 이후에 재시도하도록 한다.
                    activity.handler.sendEmptyMessageDelayed(2, 500L);

                }
                android.util.Log.d("[ RegSendAndPlayActivity ]", "m_UpdateListViewHandler() - TRY_SEARCHING_DEVICES - END" );            // "TRY_SEARCHING_DEVICES"
                break;
            }
            case 3 : {
                android.util.Log.d("[ RegSendAndPlayActivity ]", "m_UpdateListViewHandler() - SET_DEVICES_INFO - START" );            // "SET_DEVICES_INFO"
                // Service 에 사용자가 선택한 디바이스 이름을 전달한다. Activity --> Service 순서로 전달해 준다.
                String selectedName = (String) msg.obj;
                // Without a binder the same name is reposted every 500 ms. Unlike case 2, there is
                // no attempt limit.
                if( null != RegSendAndPlayActivity.getServiceBinder(activity) ) {
                    try {
                        android.util.Log.d("[ RegSendAndPlayActivity ]", "m_UpdateListViewHandler() - TRY_SEARCHING_DEVICES - setNameForAuthSSID() - START - selectedName : " + selectedName );            // "SET_DEVICES_INFO":
                        RegSendAndPlayActivity.getServiceBinder(activity).setNameForAuthSSID( selectedName );
                    }
                    catch( RemoteException e ) {
                        e.printStackTrace();
                    }
                }
                else {
                    android.util.Log.d("[ RegSendAndPlayActivity ]", "m_UpdateListViewHandler() - TRY_SEARCHING_DEVICES - setNameForAuthSSID() - RETRY" );
                    // The retried message carries the selected name as its obj.
                    activity.handler.sendMessageDelayed(activity.handler.obtainMessage(3, selectedName), 500L);
                }
                android.util.Log.d("[ RegSendAndPlayActivity ]", "m_UpdateListViewHandler() - SET_DEVICES_INFO - END" );            // "SET_DEVICES_INFO":
                break;
            }
            case 4 : {
                StyledSpan.dismiss();
                android.util.Log.d("[ RegSendAndPlayActivity ]", "m_UpdateListViewHandler() - NO_ACCESSIBLE_DEVICES_AROUND - START" );
                // 빈 목록으로 디바이스가 없다는 화면을 표시한다.
                ArrayList<String> list = new ArrayList<String>();
                // The list passed is always empty, so the no-devices screen shows no names
                // whatever obj held.
                RegSendAndPlayActivity.showNoDevicesMessage( activity, list );
                break;
            }//case NO_ACCESSIBLE_DEVICES_AROUND : ...
            case 5 : {
                android.util.Log.d("[ RegSendAndPlayActivity ]", "m_UpdateListViewHandler() - FINISH_ACTIVITY - START" );
                android.util.Log.d("[ RegSendAndPlayActivity ]", "m_UpdateListViewHandler() - FINISH_ACTIVITY - 액티비티 종료" );
                activity.finish();
                android.util.Log.d("[ RegSendAndPlayActivity ]", "m_UpdateListViewHandler() - FINISH_ACTIVITY - END" );
                break;
            }
        }
        android.util.Log.d("[ RegSendAndPlayActivity ]", "m_UpdateListViewHandler()... END" );            // 디바이스 리스트 업데이트 완료
    }
}
