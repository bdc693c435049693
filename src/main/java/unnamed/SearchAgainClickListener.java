/*
 * Click handler for the search-again button. It empties the device list, shows the status text and
 * restarts the search in a way chosen by the activity's canvas mode.
 */
package unnamed;

import android.view.View;

import kr.co.jaldaro.registration.RegSearchDevicesListActivity;

public final class SearchAgainClickListener implements View.OnClickListener
{
    private RegSearchDevicesListActivity activity;

    public SearchAgainClickListener (RegSearchDevicesListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick( View btn ) {
        // 다시검색 버튼을 누르면 리스트를 다시 검색한다.
        android.util.Log.d("[ RegSearchDevicesListActivity ]", "onClick()... btnSearchAgain - START");
        RegSearchDevicesListActivity.getDeviceAdapter(activity).clear();
        RegSearchDevicesListActivity.getStatusText(activity).setVisibility( View.VISIBLE );
        // 검색모드에 따라서 canvas 검색을 다르게 처리한다.
        //======================================
        if( 0 == RegSearchDevicesListActivity.getCanvasMode(activity) ) {
            RegSearchDevicesListActivity.getSearchButton(activity).setActivated( false );
            activity.initHandler.sendEmptyMessage( 2 );
        }
        else {
            RegSearchDevicesListActivity.startSearchFor( activity );
        }
        //======================================
        android.util.Log.d("[ RegSearchDevicesListActivity ]", "onClick()... btnSearchAgain - END");
    }
}
