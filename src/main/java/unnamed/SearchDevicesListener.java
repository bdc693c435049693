/*
 * Receives callbacks from the remote device service and turns them into work for the search
 * screen. When a search finishes, it copies the scanned SSIDs into the activity and reloads
 * registered devices if RegDevices.xml exists in the config directory. It then maps each SSID
 * either to a registered device name or to a serial cut out of the SSID, and sends the resulting
 * list as code 1 to the activity's initHandler, whose case 1 refreshes the list view. Deletion and
 * release results only schedule delayed codes on searchHandler, and the other callbacks do nothing
 * or only log.
 */
package unnamed;

import android.os.Message;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;

import kr.co.jaldaro.application.ADCGlowBoardApplication;
import kr.co.jaldaro.registration.RegSearchDevicesListActivity;
import kr.co.jaldaro.serverutilities.models.CanvasDevice;

    /**
     * 원격 서비스의 콜백을 받아 검색 결과를 화면 핸들러로 전달하는 리스너.
     */
    public final class SearchDevicesListener extends AppUpdateCallbackStub {

        /**
         * Activity whose lists, prefixes and handlers the callbacks read and write; set once in
         * the constructor.
         */
        private RegSearchDevicesListActivity activity;
        public SearchDevicesListener(RegSearchDevicesListActivity activity) {
            this.activity = activity;
        }

        /**
         * Only logs the message; nothing is shown to the user here.
         */
        @Override
        public final void OnGetMessage(String strMessage) {
            Log.d("[ RegSearchDevicesListActivity ]", "OnGetMessage()... START - ShowCustomToast - Param strMessage : " + strMessage);

            Log.d("[ RegSearchDevicesListActivity ]", "OnGetMessage()... END");
        }

        @Override
        public final void OnSearchingDeviceFinished(StringInfoListParcelable list) { // 검색 완료 콜백.

            Log.d("[ RegSearchDevicesListActivity ]", "OnSearchingDeviceFinished()... START");

            // The scanned list is copied into the activity's own StringInfoListParcelable, which
            // is created on first use and cleared on later calls, so afterwards it holds only this
            // scan's entries; list must not be null.
            if (null == RegSearchDevicesListActivity.getSsidSearcher(this.activity)) {
                RegSearchDevicesListActivity.setSsidSearcher(this.activity, new StringInfoListParcelable());
                Log.d("[ RegSearchDevicesListActivity ]", "OnSearchingDeviceFinished()... mScanSSIDList 객체생성");
            } else {
                RegSearchDevicesListActivity.getSsidSearcher(this.activity).stringInfoList.clear(); // 객체 초기화.
                Log.d("[ RegSearchDevicesListActivity ]", "OnSearchingDeviceFinished()... mScanSSIDList 객체 초기화");
            }
            RegSearchDevicesListActivity.getSsidSearcher(this.activity).stringInfoList.addAll(list.stringInfoList); // 받아온 ssid
            // 목록으로 mScanSSIDList 업데이트.
            Log.d("[ RegSearchDevicesListActivity ]", "OnSearchingDeviceFinished()... mScanSSIDList 최신 검색된 ssid 리스트 업데이트.");
            // The canvas device list is likewise created or emptied, so each callback builds it
            // from scratch.
            if (null == RegSearchDevicesListActivity.getCanvasDevices(this.activity)) {
                RegSearchDevicesListActivity.setCanvasDevices(this.activity, new ArrayList<CanvasDevice>());
                Log.d("[ RegSearchDevicesListActivity ]", "OnSearchingDeviceFinished()... mDeviceArrayList 객체생성");
            } else {
                RegSearchDevicesListActivity.getCanvasDevices(this.activity).clear(); // 객체 초기화.
                Log.d("[ RegSearchDevicesListActivity ]", "OnSearchingDeviceFinished()... mDeviceArrayList 객체초기화");
            }
            // 등록된 기기 정보 파일이 있는지 확인한다.
            boolean bIsExistXml = (true == (new File(ADCGlowBoardApplication.configPathBuffer.toString() + "/" + "RegDevices.xml")).exists());
            // The file check runs once per callback, and the same flag gates both the reload below
            // and the per-SSID match, so foundDevices is read only right after it was refilled.
            Log.d("[ RegSearchDevicesListActivity ]", "OnSearchingDeviceFinished() - bIsExistXml : " + bIsExistXml);

            if (true == bIsExistXml) { // 기존에 등록된 정보가 있는 경우에만 실행되어야 함.

                if (null == RegSearchDevicesListActivity.foundDevices) { // RegDeviceInfo 목록 객체가 아직 생성되지 않은 상태일때.

                    // foundDevices is a static field of the activity class, so this list is shared
                    // by every instance rather than held per screen.
                    RegSearchDevicesListActivity.foundDevices = new ArrayList<RegisteredDevice>();
                    Log.d("[ RegSearchDevicesListActivity ]", "OnSearchingDeviceFinished() - deviceRegInfoList 객체 생성");

                } else {

                    RegSearchDevicesListActivity.foundDevices.clear(); // 기존 정보를 지워주는 로직이다.
                    Log.d("[ RegSearchDevicesListActivity ]", "OnSearchingDeviceFinished() - deviceRegInfoList 객체 초기화");

                }

                // RegDevices 파일에 저장된 등록 기기 정보를 deviceRegInfoList 객체에 업데이트.
                RegSearchDevicesListActivity.foundDevices.addAll(AppUtils.getRegDevices());

            }

            // 검색된 SSID 마다 등록된 정보와 비교해서 기기 목록에 추가한다.
            for (StringInfoParcelable item : list.stringInfoList) {

                // Each scanned SSID adds at most one device, but an SSID scanned twice yields two
                // entries, as nothing here removes duplicates.
                boolean IsItMyDevice = false;
                String ssid = item.sbStringInfo.toString();
                StringBuffer sbOnlyDeviceSerial = null;

                if (true == bIsExistXml) { // 기존에 등록된 정보가 있는 경우

                    // The first registered entry whose SSID2 equals the SSID exactly
                    // (case-sensitive) wins and the loop stops; the device is listed under its
                    // registered name2, not under the SSID.
                    for (RegisteredDevice x : RegSearchDevicesListActivity.foundDevices) { // RegDeviceInfo 정보 하나하나 들여다보면서 비교하는거임.

                        if (true == x.getSSID2().equals(ssid)) { // 기록된 정보에 SSID 정보가 일치하면...
                            IsItMyDevice = true; // 발견한 기기가 이미 등록된 것임을 체크함.
                            Log.d("[ RegSearchDevicesListActivity ]", "OnSearchingDeviceFinished()... mList 객체에 ssid로 검색된 이름추가 : " + x.getName2());
                            CanvasDevice item2 = new CanvasDevice();
                            item2.unitName = x.getName2();
                            item2.canvasMode = 0;

                            RegSearchDevicesListActivity.getCanvasDevices(this.activity).add(item2);
                            System.out.println("adding device fro 1st if>>>>>>>>>>");
                            break;
                        }

                    }

                }

                if (false == IsItMyDevice) { // 등록 정보에 없는 SSID 는 이름에서 시리얼을 뽑아 추가한다.
                    if (true == bIsExistXml) {
                        Log.d("[ RegSearchDevicesListActivity ]", "OnSearchingDeviceFinished() checking prefix>>>>>>>>>>" + this.activity.serverAddress);
                    }
                    // The serverAddress prefix is tested first, so an SSID matching both prefixes
                    // is always cut by length. For example, if serverAddress were "AB", the SSID
                    // "AB1234" would give the serial "1234".
                    if (true == ssid.startsWith(this.activity.serverAddress)) {

                        // SSID 앞의 접두어를 떼어내고 시리얼만 남긴다.
                        int cntRemove = this.activity.serverAddress.length();

                        sbOnlyDeviceSerial = new StringBuffer(ssid.subSequence(cntRemove, ssid.length()).toString());
                        Log.d("[ RegSearchDevicesListActivity ]", "OnSearchingDeviceFinished()... mList 객체에 SSID Prefix 제거된 이름추가 - sbOnlyDeviceSerial : "
                                + sbOnlyDeviceSerial.toString());

                    } else if (true == ssid.startsWith(this.activity.serverCookie + "no")) {

                        // '-' 로 나눈 세 번째 값이 시리얼이다.
                        String[] splitedWord = ssid.split("-");
                        // The SSID needs at least two '-' so that index 2 exists. For example, if
                        // serverCookie were "P", "Pno-x-77-9" splits into four parts and yields
                        // "77"; anything after a third '-' is dropped.
                        sbOnlyDeviceSerial = new StringBuffer(splitedWord[2]);
                        Log.d("[ RegSearchDevicesListActivity ]", "OnSearchingDeviceFinished()... 새로운 방식의 SSID : 파싱 후 3번째 정보 - sbOnlyDeviceSerial : "
                                + sbOnlyDeviceSerial.toString());

                    }

                    // If the SSID matches neither prefix, sbOnlyDeviceSerial is still null and
                    // the SSID is skipped.
                    if (null != sbOnlyDeviceSerial) {
                        CanvasDevice item2 = new CanvasDevice();
                        item2.unitName = sbOnlyDeviceSerial.toString();
                        // Unregistered devices get canvasMode 0, the same as registered ones
                        // above.
                        item2.canvasMode = 0;

                        RegSearchDevicesListActivity.getCanvasDevices(this.activity).add(item2);
                    }

                }

            } // for

            Log.d("[ RegSearchDevicesListActivity ]",
                    "OnSearchingDeviceFinished()... m_UpdateListViewHandler 로 mList 객체전송 - UPDATE_LISTVIEW_FOR_SEARCHING_DEVICES");

            // 완성된 기기 목록을 화면 핸들러로 보내 리스트뷰를 갱신한다.
            this.activity.pendingMessage = Message.obtain(this.activity.initHandler,
                    1, RegSearchDevicesListActivity.getCanvasDevices(this.activity));
            // The message, also kept in the activity's pendingMessage, hands the list to
            // initHandler as code 1, so the list view is changed in that handler's case 1 rather
            // than inside this callback.
            this.activity.initHandler.sendMessage(this.activity.pendingMessage);

            Log.d("[ RegSearchDevicesListActivity ]", "OnSearchingDeviceFinished()... END");
        }

        /**
         * The outcome is passed on only as what-codes to searchHandler, a different field from the
         * initHandler used above; no state changes here.
         */
        @Override
        public final void onDeleteExistingReg(boolean bIsSuccess) { //  기존 등록 삭제 끝났을 때 콜백.
            Log.d("[ RegSearchDevicesListActivity ]", "onDeleteExistingReg()... START - Param bIsSuccess : " + bIsSuccess);
            if (true == bIsSuccess) {

                Log.d("[ RegSearchDevicesListActivity ]", "onDeleteExistingReg()... delete_existing_reg_success - WaitingProgressDialog : 기존등록삭제 성공 메세지 표시");

                // 2초 뒤에 성공 메세지를 보낸다.
                this.activity.searchHandler.sendEmptyMessageDelayed(2, 2000);

            } else {

                Log.d("[ RegSearchDevicesListActivity ]", "onDeleteExistingReg()... delete_existing_reg_fail - WaitingProgressDialog : 기존등록삭제 실패 메세지 표시");

                // 2초 뒤에 실패 메세지를 보낸다.
                this.activity.searchHandler.sendEmptyMessageDelayed(3, 2000);

            }

            Log.d("[ RegSearchDevicesListActivity ]", "onDeleteExistingReg()... END");
        }

        @Override
        public final void onDeviceRegReleaseFinished(final boolean bIsSuccess) {
            Log.d("[ RegSearchDevicesListActivity ]", "onDeviceRegReleaseFinished()... START - bIsSuccess : " + bIsSuccess);
            StyledSpan.dismiss(); // 로딩창 내림.
            // Registration data is saved before the result is checked, so it is written on both
            // success and failure.
            AppUtils.saveRegDevices();

            if (true == bIsSuccess) {

                Log.d("[ RegSearchDevicesListActivity ]", "onDeviceRegReleaseFinished()... reg release success - WaitingProgressDialog : 등록성공 메세지 표시");

                // 2초 뒤에 성공 메세지를 보낸다.
                this.activity.searchHandler.sendEmptyMessageDelayed(0, 2000);

            } else {

                Log.d("[ RegSearchDevicesListActivity ]", "onDeviceRegReleaseFinished()... reg release fail - WaitingProgressDialog : 등록실패 메세지 표시");

                // Failure is signalled as code 1 and success as code 0, both after the same 2000
                // ms delay.
                this.activity.searchHandler.sendEmptyMessageDelayed(1, 2000);

            }

            Log.d("[ RegSearchDevicesListActivity ]", "onDeviceRegReleaseFinished()... END");
        }

        /**
         * The remaining callbacks are accepted and ignored by this screen.
         */
        @Override
        public final void onAddExistingRegFinished(boolean bIsSuccess) {}

        @Override
        public final void onRegistrationFinished(int result) {}

        @Override
        public final void onRequestCanvasRegInfo(RegInfoItemList item) {}

        @Override
        public final void onAppUpdateProcessChanged(int kind, int ratio, String path) {}

        @Override
        public final void onError(int code) {}

        @Override
        public final void onCCOnlineUnsupported() {}

        @Override
        public final void onCanvasSettingsUnsupported() {}



    }
