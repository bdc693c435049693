/*
 * Runs after a device search to reconcile the stored device list with the SSIDs just found, then
 * reports to every registered remote callback. Stored entries are read through AppUtils, and each
 * entry whose serial matches a found SSID takes the found version. Entries with getIsMyReg2() of 0
 * whose matching found SSID contains "noreg" are removed. The remaining list is written back, or
 * RegDevices.xml is deleted when nothing remains. Each callback then gets an optional removal
 * message and the copied search result, and the previous network is restored unless
 * previousNetworkType is 2.
 */
package unnamed;

import android.os.RemoteException;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;

import kr.co.jaldaro.application.ADCGlowBoardApplication;
import kr.co.jaldaro.service.ADCMaintainRunningAppService;

/**
 * Holds the creating receiver, through which the service is reached for the SSID prefix, string
 * resources and context, plus this object's own copy of the search result.
 */
final class RegDeviceFeedbackRunnable implements Runnable {
    private ScanResultReceiver owner;
    private StringInfoListParcelable searchResult;

    public RegDeviceFeedbackRunnable(ScanResultReceiver receiver, StringInfoListParcelable infoList) {
        this.owner = receiver;
        this.searchResult = null;
        Log.d("[ startSearchingDevice() - feedback2UI_runnable ]", "생성자() - START");
        // The entries are added to a new StringInfoListParcelable, so the list handed to callbacks
        // is this object's list rather than the caller's infoList.
        this.searchResult = new StringInfoListParcelable();
        this.searchResult.stringInfoList.addAll(infoList.stringInfoList);
        Log.d("[ startSearchingDevice() - feedback2UI_runnable ]", "생성자() - my_infolist 객체생성");
        Log.d("[ startSearchingDevice() - feedback2UI_runnable ]", "생성자() - END");
    }

    @Override
    public final void run() {
      Log.d("[ startSearchingDevice() - feedback2UI_runnable ]", "run() - START");
      StringBuffer sbLostDevList = new StringBuffer();
      // The path is built when run() executes, not at construction, from the application-wide
      // configPathBuffer; a buffer holding "cfg" gives "cfg/RegDevices.xml".
      String strXmlPath = ADCGlowBoardApplication.configPathBuffer.toString();
      Log.d("[ startSearchingDevice() - feedback2UI_runnable ]", "run() - strXmlPath : "+strXmlPath);
      String strConfigXmlPath = strXmlPath +"/RegDevices.xml";
      Log.d("[ startSearchingDevice() - feedback2UI_runnable ]", "run() - strConfigXmlPath : "+strConfigXmlPath);
      Log.d("[ startSearchingDevice() - feedback2UI_runnable ]", "run() - xmlmgr 객체생성");
      ArrayList<RegisteredDevice> deviceRegInfoList = new ArrayList<RegisteredDevice>();
      Log.d("[ startSearchingDevice() - feedback2UI_runnable ]", "run() - deviceRegInfoList 객체생성");
      // Declared outside the file branch so the callback loop sees 0, and sends no removal
      // message, when the file is absent or the stored list is empty.
      int nDeleteItemCount = 0;
      // xml 리스트 처리
      File ConfigXMLFile = new File(strConfigXmlPath);
      // When RegDevices.xml is absent nothing is read, updated or removed, but callbacks are still
      // notified with the search result below.
      if(true == ConfigXMLFile.exists()) {
          Log.d("[ startSearchingDevice() - feedback2UI_runnable ]", "run() - RegDevicesInfo.xml 존재함..");
        // saveRegDevices() runs before getRegDevices(), and the returned entries are copied into
        // this local list, which the loops below edit.
        AppUtils.saveRegDevices();
        deviceRegInfoList.addAll(AppUtils.getRegDevices());

        if(deviceRegInfoList.size() > 0) {
            Log.d("[ startSearchingDevice() - feedback2UI_runnable ]", "run() - ADCXmlInfoManager deviceRegInfoList 객체 size > 0");
            int nXmlItemSize = deviceRegInfoList.size();
            Log.d("[ startSearchingDevice() - feedback2UI_runnable ]", "run() - nXmlItemSize : "+nXmlItemSize);
            int nSearchedSSIDcnt = this.searchResult.stringInfoList.size();
            Log.d("[ startSearchingDevice() - feedback2UI_runnable ]", "run() - nSearchedSSIDcnt : "+nSearchedSSIDcnt);
            // 검색한 SSID 목록만큼 순환 , xml 로부터 읽어들인 SSID 가 일치하는지 검사
            nDeleteItemCount = 0;
            // Walks stored entries from last to first so that remove(xml_index) only shifts
            // entries already visited, keeping each lower index valid.
            for(int xml_index = nXmlItemSize-1; xml_index >= 0 ; xml_index--) {
                    for (int search_index = 0; search_index < nSearchedSSIDcnt; search_index++) {
                        {
                            String strSearchedSSID = this.searchResult.stringInfoList.get(search_index).sbStringInfo.toString();
                            Log.d("[ startSearchingDevice() - feedback2UI_runnable ]", "run() - Searched SSID List  index [ " + search_index + " ] - strSearchedSSID : " + strSearchedSSID);
                            // parseInfoFromSsid extracts fields 1, 2 and 3 of an SSID. The stored
                            // SSID is later rebuilt as prefix, field 1, "-", field 2, "-", field
                            // 3, so field 2 is the match key and field 3 a number.
                            String strIsRegBySearchedSSID = AppUtils.parseInfoFromSsid(strSearchedSSID, 1);
                            Log.d("[ startSearchingDevice() - feedback2UI_runnable ]", "run() - strIsRegBySearchedSSID : " + strIsRegBySearchedSSID);
                            String strSerialBySearchedSSID = AppUtils.parseInfoFromSsid(strSearchedSSID, 2);
                            Log.d("[ startSearchingDevice() - feedback2UI_runnable ]", "run() - strSerialBySearchedSSID : " + strSerialBySearchedSSID);
                            String strVersionBySearchedSSID = AppUtils.parseInfoFromSsid(strSearchedSSID, 3);
                            Log.d("[ startSearchingDevice() - feedback2UI_runnable ]", "run() - strVersionBySearchedSSID : " + strVersionBySearchedSSID);
                            // The version must be a decimal integer. Otherwise Integer.parseInt
                            // throws NumberFormatException outside the try below, and run() ends
                            // before any callback is notified.
                            int nVersionBySearchedSSID = Integer.parseInt(strVersionBySearchedSSID);
                            Log.d("[ startSearchingDevice() - feedback2UI_runnable ]", "run() - nVersionBySearchedSSID : " + nVersionBySearchedSSID);

                            // The stored SSID is re-parsed on every inner pass, so later found
                            // SSIDs are compared against any version update made earlier in the
                            // same pass.
                            String strIsRegByXml = AppUtils.parseInfoFromSsid(deviceRegInfoList.get(xml_index).getSSID2(), 1);
                            Log.d("[ startSearchingDevice() - feedback2UI_runnable ]", "run() - strIsRegByXml : " + strIsRegByXml);
                            String strSerialByXml = AppUtils.parseInfoFromSsid(deviceRegInfoList.get(xml_index).getSSID2(), 2);
                            Log.d("[ startSearchingDevice() - feedback2UI_runnable ]", "run() - strSerialByXml : " + strSerialByXml);
                            String strVersionByXml = AppUtils.parseInfoFromSsid(deviceRegInfoList.get(xml_index).getSSID2(), 3);
                            Log.d("[ startSearchingDevice() - feedback2UI_runnable ]", "run() - strVersionByXml : " + strVersionByXml);
                            int nVersionByXml = Integer.parseInt(strVersionByXml);
                            Log.d("[ startSearchingDevice() - feedback2UI_runnable ]", "run() - nVersionByXml : " + nVersionByXml);

                            // 검색된 ssid를 통해서 xml에 저장된 ssid 버전값 갱신
                            Log.d("[ startSearchingDevice() - feedback2UI_runnable ]", "run() - 검색된 ssid를 통해서 xml에 저장된 ssid 버전값 갱신 - START");
                            // SERIAL 값이 같으면 XML SSID 의 버전값만 검색된 값으로 변경한다.
                            if (true == strSerialBySearchedSSID.equalsIgnoreCase(strSerialByXml)) {
                                Log.d("[ startSearchingDevice() - feedback2UI_runnable ]", "run() - 검색된 SSID로부터 나의 XML SSID 와 시리얼값 동일한 내용이 발견되었다.");
                                // True whenever the versions differ, higher or lower, so on a
                                // serial match the stored version follows the found one. Example:
                                // stored fields "x", "A1", "3" and found version 5 give ssidPrefix
                                // + "x-A1-5".
                                if (nVersionBySearchedSSID > nVersionByXml || nVersionBySearchedSSID < nVersionByXml) {
                                    Log.d("[ startSearchingDevice() - feedback2UI_runnable ]", "run() - 검색된 SSID 버전값이 나의 XML SSID 버전값보다 높다. XML SSID 에 버전 반영준비 시작.");
                                    StringBuffer strNewSSIDBuffer = new StringBuffer();
                                    strNewSSIDBuffer.append(owner.owner.service.service.ssidPrefix);
                                    strNewSSIDBuffer.append(strIsRegByXml);
                                    strNewSSIDBuffer.append("-");
                                    strNewSSIDBuffer.append(strSerialByXml);
                                    strNewSSIDBuffer.append("-");
                                    strNewSSIDBuffer.append(strVersionBySearchedSSID);
                                    Log.d("[ startSearchingDevice() - feedback2UI_runnable ]", "run() - 갱신될 새로운 ssid 값 생성 : " + strNewSSIDBuffer.toString());
                                    deviceRegInfoList.get(xml_index).setSSID2(strNewSSIDBuffer.toString());
                                    Log.d("[ startSearchingDevice() - feedback2UI_runnable ]", "run() - 새로운 ssid 값으로 xml 리스트 deviceRegInfoList 에 갱신완료.");
                                }
                            }
                            Log.d("[ startSearchingDevice() - feedback2UI_runnable ]", "run() - 검색된 ssid를 통해서 xml에 저장된 ssid 버전값 갱신 - END");

                            Log.d("[ startSearchingDevice() - feedback2UI_runnable ]", "run() - 주변 캔버스 검색결과, 기존등록추가 SSID 값이 UNREG 이라면 XML로부터 삭제 - START");
                            // Removal requires getIsMyReg2() to be 0, a case-insensitive serial
                            // match, and "noreg" appearing anywhere in the found SSID
                            // (case-sensitive check).
                            if (deviceRegInfoList.get(xml_index).getIsMyReg2() == 0) {
                                Log.d("[ startSearchingDevice() - feedback2UI_runnable ]", "run() - xml index [ " + xml_index + " ] - IsMyReg : ADC_XML_MYREG_FALSE - 기존등록추가 캔버스 발견");
                                // 주변 캔버스 검색결과, 기존등록추가 SSID 값이 UNREG 이라면 XML로부터 삭제하기.
                                if (true == strSerialBySearchedSSID.equalsIgnoreCase(strSerialByXml)) {
                                    Log.d("[ startSearchingDevice() - feedback2UI_runnable ]", "run() - SERIAL 정보가 동일하다. 검색된 SSID에 대해서, 해제된 캔버스( '-noreg-' ) 인지 체크.");
                                    if (true == strSearchedSSID.contains("noreg")) {
                                        Log.d("[ startSearchingDevice() - feedback2UI_runnable ]", "run() - 내 폰에서 기존등록 추가된 캔버스인데, 직접등록자로부터 등록해제된 캔버스 발견 !!! : " + strSearchedSSID);

                                        // The count later selects the singular or plural header of
                                        // the removal message.
                                        nDeleteItemCount++;
                                        Log.d("[ startSearchingDevice() - feedback2UI_runnable ]", "run() - 등록해제되는 캔버스 갯수 : " + nDeleteItemCount);

                                        String strDeleteEntryName = deviceRegInfoList.get(xml_index).getName2();
                                        Log.d("[ startSearchingDevice() - feedback2UI_runnable ]", "run() - 등록해제되는 캔버스 이름 : " + strDeleteEntryName);

                                        // Each removed entry adds one line to the message body: a
                                        // string resource, the entry's name and a newline.
                                        sbLostDevList.append(owner.owner.service.service.getString(2131689600) + strDeleteEntryName+"\n");
                                        Log.d("[ startSearchingDevice() - feedback2UI_runnable ]", "run() - 등록해제되는 캔버스 표시될 내용 : " + sbLostDevList.toString());

                                        Log.d("[ startSearchingDevice() - feedback2UI_runnable ]", "run() - xml 리스트에서 [ " + xml_index + " ] 아이템 삭제.");
                                        // The break is required because after remove(xml_index)
                                        // this index names another entry or lies past the end, so
                                        // the inner loop must not read it again.
                                        deviceRegInfoList.remove(xml_index);
                                        break;
                                    }
                                }
                            }
                            Log.d("[ startSearchingDevice() - feedback2UI_runnable ]", "run() - 주변 캔버스 검색결과, 기존등록추가 SSID 값이 UNREG 이라면 XML로부터 삭제 - END");
                        }
                    }
            }

            // 해당 아이템 삭제됐는지 문자열 SSID 목록 다시 읽어서 처리
            int nCntXmlList = deviceRegInfoList.size();
            Log.d("[ startSearchingDevice() - feedback2UI_runnable ]", "run() - 아이템 삭제 후 nCntXmlList : " + nCntXmlList);
            boolean bIsSuccessItemDelete = false;
            // The count is 0 here only when every stored entry was removed, since this block runs
            // only for a list that started non-empty.
            if (nCntXmlList > 0) {
                Log.d("[ startSearchingDevice() - feedback2UI_runnable ]", "run() - 내폰에 저장된 기존등록추가 정보에서 직접등록자가 해제한 캔버스 삭제.");
                Log.d("[ startSearchingDevice() - feedback2UI_runnable ]", "run() - xml 리스트 정보에서 \'ismyreg\' 항목 수정.");
                Log.d("[ startSearchingDevice() - feedback2UI_runnable ]", "run() - 로컬 경로에 RegDevicesInfo.xml 다시 저장");
                // The whole edited list is saved even if nothing changed; bIsSuccessItemDelete
                // then holds backupRegDevices()'s result and is only logged.
                AppUtils.saveRegisteredApps(deviceRegInfoList);
                bIsSuccessItemDelete = AppUtils.backupRegDevices();
            } else {
                Log.d("[ startSearchingDevice() - feedback2UI_runnable ]", "run() - 모든 xml 정보가 삭제되었다. xml 파일 삭제.");
                // With no entries left, the file itself is deleted instead of an empty list being
                // saved.
                bIsSuccessItemDelete = ConfigXMLFile.delete();
            }
            Log.d("[ startSearchingDevice() - feedback2UI_runnable ]", "run() - xml 처리결과 - bIsSuccessItemDelete : "+bIsSuccessItemDelete);
        }
    }
    else {
        Log.d("[ startSearchingDevice() - feedback2UI_runnable ]", "run() - RegDevicesInfo.xml 존재안함..");
    }

    // 등록된 모든 콜백에 검색 결과 전달
    try {
        // beginBroadcast() returns how many callbacks getBroadcastItem(i) can read, and it is
        // paired with finishBroadcast() after the loop.
        int nCallbackCount = ADCMaintainRunningAppService.getCallbackList().beginBroadcast();
        Log.d("[ startSearchingDevice() - feedback2UI_runnable ]", "run() -  callbackList.beginBroadcast() : " + nCallbackCount);
        for(int i=0; i<nCallbackCount; i++)
        {
            // The try wraps each callback separately, so a RemoteException from one client is
            // printed and the remaining clients are still notified.
            try {
                if(nDeleteItemCount > 0)
                {
                    StringBuffer sbNotifyAutoReleasedCanvasMsg = null;
                    // Exactly one removed entry selects one string resource and more than one
                    // selects another, with the lost-device lines appended after that header.
                    if(nDeleteItemCount==1)
                        sbNotifyAutoReleasedCanvasMsg = new StringBuffer(owner.owner.service.service.getString(2131689635)+"\n");
                    else if(nDeleteItemCount > 1)
                        sbNotifyAutoReleasedCanvasMsg = new StringBuffer(owner.owner.service.service.getString(2131689634)+"\n");
                    sbNotifyAutoReleasedCanvasMsg.append(sbLostDevList.toString());
                    Log.d("[ startSearchingDevice() - feedback2UI_runnable ]", "run() - sbNotifyAutoReleasedCanvasMsg : " + sbNotifyAutoReleasedCanvasMsg.toString());
                    Log.d("[ startSearchingDevice() - feedback2UI_runnable ]", "run() - OnGetMessage() 호출 !! : infolist - i : "+i );
                    ((AppUpdateCallback) ADCMaintainRunningAppService.getCallbackList().getBroadcastItem(i)).OnGetMessage(sbNotifyAutoReleasedCanvasMsg.toString());
                }
                // Every callback receives the copied search result, whether or not any entry was
                // removed.
                Log.d("[ startSearchingDevice() - feedback2UI_runnable ]", "run() - OnSearchingDeviceFinished : infolist - i : "+i );
                ((AppUpdateCallback) ADCMaintainRunningAppService.getCallbackList().getBroadcastItem(i)).OnSearchingDeviceFinished(this.searchResult);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        ADCMaintainRunningAppService.getCallbackList().finishBroadcast();
        Log.d("[ startSearchingDevice() - feedback2UI_runnable ]", "run() -  callbackList.finishBroadcast()");

        // The earlier network is restored only when previousNetworkType is not 2; for 2 the
        // current network is left as it is.
        if(ADCGlowBoardApplication.networkBackup.previousNetworkType != 2)
            NetworkInfoProvider.restoreNetwork(owner.owner.service.service.getApplicationContext());

        deviceRegInfoList.clear();
    }
    catch (Exception e) {
        e.printStackTrace();
    }

        Log.d("[ startSearchingDevice() - feedback2UI_runnable ]", "run() - ADCXmlInfoManager, deviceRegInfoList 객체 해제");
        Log.d("[ startSearchingDevice() - feedback2UI_runnable ]", "run() - END");
    }
}
