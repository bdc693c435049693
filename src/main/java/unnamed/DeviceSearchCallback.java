/*
 * Service callback for a device scan that turns the scanned SSID list into the names of registered
 * devices the user can pick, then reports the result to the activity's handler. A scan with at
 * least one entry resets the activity's content list and the static device list, then matches the
 * SSIDs against registered devices. A null or empty scan posts a no-devices message instead.
 * Message what 1 carries the name list and what 4 carries a message string. The other callback
 * methods only log or do nothing.
 */
package unnamed;

import android.os.Message;

import java.util.ArrayList;

import kr.co.jaldaro.registration.RegSendAndPlayActivity;

// OnSearchingDeviceFinished 보드 검색 결과 재정의
public final class DeviceSearchCallback extends AppUpdateCallbackStub
{
    private RegSendAndPlayActivity activity;
    public DeviceSearchCallback ( RegSendAndPlayActivity activity ) {
        this.activity = activity;
    }

    // StringInfoListParcelable 객체에 담겨온 디바이스 정보를 확인하여 mList 객체를 갱신하는 함수
    @Override
    public final void OnSearchingDeviceFinished( StringInfoListParcelable objSsidInfoList ) {
        android.util.Log.d("[ RegSendAndPlayActivity ]", "OnSearchingDeviceFinished()... START" );
        // A null result and a result with zero entries both go to the else branch at the end.
        if (null != objSsidInfoList && 0 < objSsidInfoList.stringInfoList.size()) {
            // The content list is reused across scans: it is created once and emptied on later
            // scans, so it holds only this scan's matches.
            if ( null == RegSendAndPlayActivity.getContentList(activity) ) {
                RegSendAndPlayActivity.setContentList(activity, new ArrayList<String>());
                android.util.Log.d("[ RegSendAndPlayActivity ]", "OnSearchingDeviceFinished()... mList 객체생성" );
            } else {
                RegSendAndPlayActivity.getContentList(activity).clear();
            }

            if ( null == RegSendAndPlayActivity.devices ) {
                RegSendAndPlayActivity.devices = new ArrayList<RegisteredDevice>();
            } else { RegSendAndPlayActivity.devices.clear(); }
            AppUtils.saveRegDevices();

            // When hasRegDevices returns true, a what-4 message is posted and matching is skipped,
            // so the content list stays empty.
            if( true == AppUtils.hasRegDevices() ) {
                android.util.Log.d("[ RegSendAndPlayActivity ]", "OnSearchingDeviceFinished()... NO_ACCESSIBLE_DEVICES_AROUND" );
                activity.pendingMessage = Message.obtain(activity.handler, 4, activity.getString(2131689641) );
                activity.handler.sendMessage(activity.pendingMessage);
                return;
            }

            //===============================================
            //=== 검색된 보드중에서, 등록된 정보에 포함된 것만 mList 에 추가되어야 한다.
            //===============================================
            RegSendAndPlayActivity.devices.addAll(AppUtils.getRegDevices());

            //==== 출력되는 조건 ====
            // 등록된 정보의 ssid 와 검색된 ssid 가 같으면 이름을 출력하도록 한다.
            // 검색된 디바이스 목록 중에서 등록된 정보가 없으면 메시지가 출력되도록 한다.
            // mList 객체를 updateListViewHandler() 로 전송한다. --> 조건에 맞지 않을 때에는 NO_ACCESSIBLE_DEVICES_AROUND 메시지 처리
            for (StringInfoParcelable ssidInfo : objSsidInfoList.stringInfoList) {
                final String ssid = ssidInfo.sbStringInfo.toString();
                // For each scanned SSID, only the first registered device in canvas mode 0 with
                // exactly the same SSID adds its name. Example: a scan of A and B, with X
                // registered on SSID A in mode 0 and Y on SSID B in mode 1, gives [X]; A scanned
                // twice would add X twice.
                for (RegisteredDevice regInfo : RegSendAndPlayActivity.devices) {
                    final String regSSID = regInfo.getSSID2();
                    if ((0 == regInfo.canvasMode) && (true == regSSID.equals( ssid ))) {
                        // 출력
                        android.util.Log.d("[ RegSendAndPlayActivity ]", "OnSearchingDeviceFinished()... mList 객체에 ssid로 검색된 이름추가 : " + regInfo.getName2());
                        RegSendAndPlayActivity.getContentList(activity).add( regInfo.getName2() );
                        break;
                    }
                }
            }

            // A nonempty result posts what 1 with the content list object itself, which the next
            // scan clears and refills. An empty result posts what 4 with a different string than
            // the early exit.
            if( 0 < RegSendAndPlayActivity.getContentList(activity).size() ) {
                android.util.Log.d("[ RegSendAndPlayActivity ]", "OnSearchingDeviceFinished()... m_UpdateListViewHandler 로 mList 객체전송 - UPDATE_LISTVIEW");
                // 핸들러로 리스트 정보 전송한다.
                activity.pendingMessage = Message.obtain(activity.handler, 1, RegSendAndPlayActivity.getContentList(activity));
                activity.handler.sendMessage(activity.pendingMessage);
                android.util.Log.d("[ RegSendAndPlayActivity ]", "OnSearchingDeviceFinished()... END" );
            } else {
                android.util.Log.d("[ RegSendAndPlayActivity ]", "OnSearchingDeviceFinished()... NO_ACCESSIBLE_DEVICES_AROUND - 등록된 장비중에서 주변에 연결가능한 장비가 없다.");
                activity.pendingMessage = Message.obtain(activity.handler, 4, activity.getString(2131689638) );
                activity.handler.sendMessage(activity.pendingMessage);
            }
        } else {
            android.util.Log.d("[ RegSendAndPlayActivity ]", "OnSearchingDeviceFinished()... NO_ACCESSIBLE_DEVICES_AROUND" );
            // When both flags are false, one no-devices string is used; when either flag is set,
            // the other is used.
            final String missedMessage = !RegSendAndPlayActivity.isSelectCanvas(activity) && !RegSendAndPlayActivity.isMacRequested(activity) ?
                    activity.getString(2131689641) : activity.getString(2131689640);
            activity.pendingMessage = Message.obtain(activity.handler, 4, missedMessage );
            activity.handler.sendMessage( activity.pendingMessage );
        }
    }

    @Override
    public final void OnGetMessage(String strMessage) {
        android.util.Log.d("[ RegSendAndPlayActivity ]", "OnGetMessage()... START - ShowCustomToast - Param strMessage : "+strMessage);
        android.util.Log.d("[ RegSendAndPlayActivity ]", "OnGetMessage()... END");

    }//OnGetMessage(...) ...
    /**
     * Registration, release, update and error events get no reaction from this callback.
     */
    @Override
    public final void onRequestCanvasRegInfo( RegInfoItemList objRegInfoItemList )
    {
    }

    @Override
    public final void onRegistrationFinished( int nFinishedType ) {
    }

    @Override
    public final void onAddExistingRegFinished( boolean bFinished ) {
        android.util.Log.d("[ RegSendAndPlayActivity ]", "onAddExistingRegFinished()... START");
        android.util.Log.d("[ RegSendAndPlayActivity ]", "onAddExistingRegFinished()... END");
    }

    @Override
    public final void onDeleteExistingReg( boolean bFinished ) {
        android.util.Log.d("[ RegSendAndPlayActivity ]", "onDeleteExistingReg()... START");
        android.util.Log.d("[ RegSendAndPlayActivity ]", "onDeleteExistingReg()... END");
    }

    @Override
    public final void onDeviceRegReleaseFinished( boolean bFinished )
    {
    }

    @Override
    public final void onAppUpdateProcessChanged(int failed, int success, String obj) {
    }
    @Override
    public final void onError(int errorCode){
    }
    @Override
    public final void onCanvasSettingsUnsupported(){}
    @Override
    public final void onCCOnlineUnsupported() {}
};
