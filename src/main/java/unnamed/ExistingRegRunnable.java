/*
 * Adds one device entry, built from the SSID, name and password given to the constructor, to the
 * stored registered-device list. It then saves the list and backs it up, and tells every
 * registered callback whether the backup succeeded. The constructor copies its strings into
 * buffers. run() loads the existing list when RegDevices.xml is present, appends the new item,
 * persists the list and broadcasts the result.
 */
package unnamed;

import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;

import kr.co.jaldaro.application.ADCGlowBoardApplication;
import kr.co.jaldaro.service.ADCMaintainRunningAppService;

final class ExistingRegRunnable implements Runnable {
	
	private ConnectionBinder connMgr;
	private StringBuffer ssid, password, name;
	
	public ExistingRegRunnable(ConnectionBinder conn, String ssid, String password, String name) {
		connMgr = conn;
		
		this.ssid = null;
		this.password = null;
		this.name = null;
		
		Log.d("[ existing_reg_runnable ]", "생성자() - START");
		
		this.ssid =  new StringBuffer(ssid);
		this.password = new StringBuffer(password);
		this.name  = new StringBuffer(name);
		
		Log.d("[ existing_reg_runnable ]", "생성자() - END");
	}
	
	@Override
	public final void run() {
		Log.d("[ existing_reg_runnable ]", "run() - START");
		
		boolean bIsSuccess = false;
		
		String strConfigXmlPath = ADCGlowBoardApplication.CONFIG_PATH + "/RegDevices.xml";
		Log.d("[ existing_reg_runnable ]", "run() -  strConfigXmlPath : " + strConfigXmlPath);
		boolean bIsXmlExist = AppUtils.fileExists(strConfigXmlPath); // 파일 존재 체크
		Log.d("[ existing_reg_runnable ]", "run() -  bIsXmlExist : " + bIsXmlExist);
				
		ArrayList<RegisteredDevice> list = new ArrayList<RegisteredDevice>();
		RegisteredDevice adapterItem = null;
		// Both branches build the same item with last argument 0. The only difference is whether
		// earlier devices are loaded first, so that the new entry comes after them.
		if ( true == bIsXmlExist ) { // If save file is already exist.
			Log.d("[ existing_reg_runnable ]", "run() -  RegDevicesInfo.xml 존재한다.");
			list.addAll(AppUtils.getRegDevices());
			Log.d( "[ existing_reg_runnable ]", "run() -  RegDevicesInfo.xml 복호화 - 파싱한 이후 리스트 객체로 받아오기." );
			
			adapterItem = new RegisteredDevice(this.ssid.toString(), this.name.toString(), this.password.toString(), 0);
		} else { // If save file is NOT exist.
			Log.d("[ existing_reg_runnable ]", "run() -  RegDevicesInfo.xml 존재안함.");
			adapterItem = new RegisteredDevice(this.ssid.toString(), this.name.toString(), this.password.toString(), 0);
		}
		
		// Nothing checks for duplicates, so adding an SSID that is already stored gives a second
		// entry.
		list.add(adapterItem);
		Log.d("[ existing_reg_runnable ]", "run() -  '기존등록추가' 아이템을 등록정보 리스트에 추가");
		
		/* Set complete information to internal storage. */
		AppUtils.saveRegisteredApps(list);
		// bIsSuccess comes from backupRegDevices() alone and is what every callback receives.
		bIsSuccess = AppUtils.backupRegDevices();
		Log.d("[ existing_reg_runnable ]", "run() -  xmlmgr setRegDeviceList2Xml - bIsSuccess : " + bIsSuccess);
		
		/* Notify the registered callbacks that saving the registered device list is finished. */
		int countCallback = ADCMaintainRunningAppService.getCallbackList().beginBroadcast();
		Log.d("[ existing_reg_runnable ]", "run) - callbackList.beginBroadcast() : " + countCallback);
		for (int i = 0; i < countCallback; i++) {

			try {
				if ( true == bIsSuccess /* SAVE SUCCESS */) {
					AppUpdateCallback callback = (AppUpdateCallback) ADCMaintainRunningAppService.getCallbackList()
							.getBroadcastItem(i);
					callback.onAddExistingRegFinished(true);
							
					Log.d("[ ADCMaintainRunningAppService ]", "run() - xml 저장 성공알림. onAddExistingRegFinished ( true ) : infolist - i : " + i);
				}
				else { /* SAVE FAILED */
					AppUpdateCallback callback = (AppUpdateCallback) ADCMaintainRunningAppService.getCallbackList()
							.getBroadcastItem(i);
					callback.onAddExistingRegFinished(false);
					
					Log.d("[ ADCMaintainRunningAppService ]", "run() - xml 저장 실패알림. onAddExistingRegFinished ( false ) : infolist - i : " + i);
				}
					
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		// Ends the broadcast begun above, which is also needed when the count is 0.
		ADCMaintainRunningAppService.getCallbackList().finishBroadcast();
		Log.d("[ existing_reg_runnable ]", "run) - callbackList.finishBroadcast()");
		
		Log.d("[ existing_reg_runnable ]", "run() - END");
	}	
	
}
