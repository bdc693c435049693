/*
 * Looks up a registered device whose name or server name equals the given name, copies its SSID
 * and password into the shared ADCGlowBoardApplication buffers, starts communication, and once
 * getPriorityBase() returns 1 sends message 5 to the service's timerHandler. The constructor only
 * stores the name; run() does all the work. The buffers are filled before startAllCommNow() is
 * called. If no device matches, both buffers stay empty and the message is still sent.
 */
package unnamed;

import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;

import kr.co.jaldaro.application.ADCGlowBoardApplication;
import kr.co.jaldaro.service.ADCMaintainRunningAppService;

final class DeviceUnregRunnable implements Runnable
{
	/**
	 * Binder that supplies startAllCommNow() and the service, which in turn holds timerHandler and
	 * progressMessage.
	 */
	private ConnectionBinder connMgr;
	/**
	 * Name to release, compared in run() against each stored device's name and server name.
	 */
	private StringBuffer deviceName;
	
	
	public DeviceUnregRunnable(ConnectionBinder conn, String name)
	{
		connMgr = conn;
		
		deviceName = null;
		
		Log.d("[ device_unreg_runnable ]", "device_unreg_runnable() - START");
		Log.d("[ device_unreg_runnable ]", "device_unreg_runnable() - strRegDeviceName : " + name);
		
		if ( deviceName == null ) { // StringBuffer객체를 넘어온 값으로 초기화하는 세팅
			deviceName = new StringBuffer(name);
			Log.d("[ device_unreg_runnable ]", "device_unreg_runnable() - sbSSID 객체생성 초기화 세팅");
		}
		else { // 필드를 바로 위에서 null로 두므로 여기로 들어오는일은 없다.
			deviceName.delete(0, deviceName.toString().length());
			deviceName.append(name);
			Log.d("[ device_unreg_runnable ]", "device_unreg_runnable() - sbSSID 객체 초기화 세팅");
		}
		
		Log.d("[ device_unreg_runnable ]", "device_unreg_runnable() - END");
	}

	@SuppressWarnings("static-access")
	@Override
	public final void run() {
		Log.d("[ device_unreg_runnable ]", "run() - START");
		
		/* At first initialization. */
		if ( ADCGlowBoardApplication.ssidBuffer == null ) {
			ADCGlowBoardApplication.ssidBuffer = new StringBuffer();
			Log.d("[ device_unreg_runnable ]", "IGlowBoardConMgr.Stub - startDeviceRegRelease() - m_sbSSID4SendingContents 객체생성");
		}
		else {
			ADCGlowBoardApplication.ssidBuffer.delete(0,	ADCGlowBoardApplication.ssidBuffer.toString().length());
			Log.d("[ device_unreg_runnable ]", "IGlowBoardConMgr.Stub - startDeviceRegRelease() - m_sbSSID4SendingContents 초기화");
		}
		
		if ( ADCGlowBoardApplication.passwordBuffer == null ) {
			ADCGlowBoardApplication.passwordBuffer = new StringBuffer();
			Log.d("[ device_unreg_runnable ]", "IGlowBoardConMgr.Stub - startDeviceRegRelease() - m_sbPASSWORD4SendingContents 객체생성");
		}
		else {
			ADCGlowBoardApplication.passwordBuffer.delete(0,	ADCGlowBoardApplication.passwordBuffer.toString().length());
			Log.d("[ device_unreg_runnable ]", "IGlowBoardConMgr.Stub - startDeviceRegRelease() - m_sbPASSWORD4SendingContents 초기화");
		}

			/* Loop in registered device list to match to the device name. */
			ArrayList<RegisteredDevice> regLocalTempList = new ArrayList<RegisteredDevice>();

			// A null or empty list skips the search, leaving ssidBuffer and passwordBuffer empty.
			ArrayList<RegisteredDevice> regDevices = AppUtils.getRegDevices(); // 리스트 객체로 받아오기

			if ( regDevices != null && regDevices.isEmpty() == false ) {
				regLocalTempList.addAll(regDevices);
				
				// 기존에 등록된 이름인지 체크
				for ( RegisteredDevice tempRegObj : regLocalTempList ) {
					
					// A match on either name counts. The break keeps only the first match, so a
					// later device with the same name is ignored.
					if ( (true == tempRegObj.getName2().equals(deviceName.toString())) || 
							(true == tempRegObj.getServerName().equals(deviceName.toString())) ) {
						// 매칭되는 이름이다.
						ADCGlowBoardApplication.ssidBuffer.append(tempRegObj.getSSID2());
						Log.d("[ device_unreg_runnable ]", "IGlowBoardConMgr.Stub - startDeviceRegRelease() - m_sbSSID4SendingContents : " + ADCGlowBoardApplication.ssidBuffer.toString());
						
						ADCGlowBoardApplication.passwordBuffer.append(tempRegObj.getPassword2());
						Log.d("[ device_unreg_runnable ]", "IGlowBoardConMgr.Stub - startDeviceRegRelease() - m_sbPASSWORD4SendingContents : ****");
						
						break;
					}
				}
					
			}
			
			Log.d("[ device_unreg_runnable ]", "IGlowBoardConMgr.Stub - startDeviceRegRelease() - startAllCommNow() 시작");
			// A RemoteException is only printed, and the wait below still runs.
			try {
				connMgr.startAllCommNow();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			
			// Polls once a second with no timeout, so the thread blocks until getPriorityBase()
			// returns 1. An interruption is printed and polling continues.
			while ( 1 != ADCMaintainRunningAppService.getPriorityBase() ) {
				Log.d("[ device_unreg_runnable ]", "IGlowBoardConMgr.Stub - startDeviceRegRelease() - 현재 HOTSPOT 연결상태 : DISCONNECTED - 소켓 연결 대기중...");
				
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
			
			Log.d("[ device_unreg_runnable ]", "IGlowBoardConMgr.Stub - startDeviceRegRelease() - THREAD_MODE_DEVICE_REG_RELEASE 디바이스 등록해제 요청");
			// The message is obtained for timerHandler and stored in the service's progressMessage
			// before it is sent.
			connMgr.service.progressMessage = Message.obtain(connMgr.service.timerHandler, 5 );
			connMgr.service.timerHandler.sendMessage(connMgr.service.progressMessage);
			
		Log.d("[ device_unreg_runnable ]", "run() - END");
	}

}
