package unnamed;

import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;

import kr.co.jaldaro.application.ADCGlowBoardApplication;
import kr.co.jaldaro.service.ADCMaintainRunningAppService;

/**
 * Builds the SSID and password for a device registration, hands the new password and name to the
 * service, then waits for a connection and posts message 4 to the service handler.
 */
final class DeviceRegRunnable implements Runnable
{
	private ConnectionBinder connMgr;
	private StringBuffer ssid, newPassword, newName;
	
	/**
	 * Each argument is copied into a new StringBuffer, so a null ssid, password or name throws
	 * NullPointerException here, before the task is ever run.
	 */
	public DeviceRegRunnable(ConnectionBinder conn, String ssid, String password, String name)
	{
		connMgr = conn;
		
		this.ssid = null;
		newPassword = null;
		newName = null;
		
		Log.d("[ startDeviceRegistration() - device_reg_runnable ]", "device_reg_runnable() - START");
		Log.d("[ startDeviceRegistration() - device_reg_runnable ]", "device_reg_runnable() - ssid : " + ssid);
		Log.d("[ startDeviceRegistration() - device_reg_runnable ]", "device_reg_runnable() - password : ****");
		Log.d("[ startDeviceRegistration() - device_reg_runnable ]", "device_reg_runnable() - name : " + name);
		
		
		// The fields were just set to null, so only the first branch runs; the else branches here
		// never execute.
		if ( this.ssid == null ) { // THREAD_MODE_DEVICE_REG에 진입하기 전. StringBuffer객체를 넘어온 값으로 초기화하는 세팅
			this.ssid = new StringBuffer(ssid);
			Log.d("[ startDeviceRegistration() - device_reg_runnable ]", "device_reg_runnable() - sbSSID 객체생성 초기화 세팅");
		}
		else { // 필드를 바로 위에서 null로 두므로 여기로 들어오는일은 없다.
			this.ssid.delete(0, this.ssid.toString().length());
			this.ssid.append(ssid);
			Log.d("[ startDeviceRegistration() - device_reg_runnable ]", "device_reg_runnable() - sbSSID 객체 초기화 세팅");
		}
		
		if ( newPassword == null ) { // THREAD_MODE_DEVICE_REG에 진입하기 전. StringBuffer객체를 넘어온 값으로 초기화하는 세팅
			newPassword = new StringBuffer(password);
			Log.d("[ startDeviceRegistration() - device_reg_runnable ]", "device_reg_runnable() - sbNewPassword 객체생성 초기화 세팅");
		}
		else { // 필드를 바로 위에서 null로 두므로 여기로 들어오는일은 없다.
			newPassword.delete(0, newPassword.toString().length());
			newPassword.append(password);
			Log.d("[ startDeviceRegistration() - device_reg_runnable ]", "device_reg_runnable() - sbNewPassword 객체 초기화 세팅");
		}
		
		if ( newName == null ) { // THREAD_MODE_DEVICE_REG에 진입하기 전. StringBuffer객체를 넘어온 값으로 초기화하는 세팅
			newName = new StringBuffer(name);
			Log.d("[ startDeviceRegistration() - device_reg_runnable ]", "device_reg_runnable() - sbNewName 객체생성 초기화 세팅");
		}
		else { // 필드를 바로 위에서 null로 두므로 여기로 들어오는일은 없다.
			newName.delete(0, newName.toString().length());
			newName.append(name);
			Log.d("[ startDeviceRegistration() - device_reg_runnable ]", "device_reg_runnable() - sbNewName 객체 초기화 세팅");
		}
		
		Log.d("[ startDeviceRegistration() - device_reg_runnable ]", "device_reg_runnable() - END");
	}

	@SuppressWarnings("static-access")
	@Override
	public final void run() {
		Log.d("[ startDeviceRegistration() - device_reg_runnable ]", "run() - START");
		
		/* At first initialization. */
		if ( ADCGlowBoardApplication.ssidBuffer == null ) {
			ADCGlowBoardApplication.ssidBuffer = new StringBuffer();
			Log.d("[ startDeviceRegistration() - device_reg_runnable ]", "IGlowBoardConMgr.Stub - startDeviceRegistration() - m_sbSSID4SendingContents 객체생성");
		}
		else {
			ADCGlowBoardApplication.ssidBuffer.delete(0,	ADCGlowBoardApplication.ssidBuffer.toString().length());
			Log.d("[ startDeviceRegistration() - device_reg_runnable ]", "IGlowBoardConMgr.Stub - startDeviceRegistration() - m_sbSSID4SendingContents 초기화");
		}
		
		if ( ADCGlowBoardApplication.passwordBuffer == null ) {
			ADCGlowBoardApplication.passwordBuffer = new StringBuffer();
			Log.d("[ startDeviceRegistration() - device_reg_runnable ]", "IGlowBoardConMgr.Stub - startDeviceRegistration() - m_sbPASSWORD4SendingContents 객체생성");
		}
		else {
			ADCGlowBoardApplication.passwordBuffer.delete(0,	ADCGlowBoardApplication.passwordBuffer.toString().length());
			Log.d("[ startDeviceRegistration() - device_reg_runnable ]", "IGlowBoardConMgr.Stub - startDeviceRegistration() - m_sbPASSWORD4SendingContents 초기화");
		}
		
		
			// The auto registration number is cleared here and gets "rel" appended further down,
			// so after each run it holds exactly "rel".
			if ( ADCMaintainRunningAppService.getVersionBuffer(connMgr.service) == null ) {
				ADCMaintainRunningAppService.setVersionBuffer(connMgr.service, new StringBuffer());
				Log.d("[ startDeviceRegistration() - device_reg_runnable ]", "IGlowBoardConMgr.Stub - startDeviceRegistration() - m_sbAutoRegNumber 객체생성");
			}
			else {
				ADCMaintainRunningAppService.getVersionBuffer(connMgr.service).delete(0, ADCMaintainRunningAppService.getVersionBuffer(connMgr.service).toString().length());
				Log.d("[ startDeviceRegistration() - device_reg_runnable ]", "IGlowBoardConMgr.Stub - startDeviceRegistration() - m_sbAutoRegNumber 초기화");
			}
		
			/* Loop in found SSID list to match to SSID prefix. */
			ArrayList<RegisteredDevice> regLocalTempList = new ArrayList<RegisteredDevice>();
			
			// 기존에 등록된 SSID 있는경우 ssidBuffer에 등록된 값을 넣어준다.
			if ( AppUtils.hasRegDevices() == false ) {
				regLocalTempList.addAll(AppUtils.getRegDevices()); // 리스트 객체로 받아오기
				boolean bIsSSIDMatch = false;
	
				// 기존에 등록된 SSID인지 체크
				for ( RegisteredDevice tempRegObj : regLocalTempList ) {
					
					// The first saved entry whose SSID equals the requested one supplies both SSID
					// and stored password; later duplicates are ignored.
					if ( (true == tempRegObj.getSSID2().equals(ssid.toString())) /* 기존에 등록된 SSID */ ) {
						bIsSSIDMatch = true; // 매칭되는 등록 SSID 이다.
						
						ADCGlowBoardApplication.ssidBuffer.append(tempRegObj.getSSID2());
						Log.d("[ startDeviceRegistration() - device_reg_runnable ]", "IGlowBoardConMgr.Stub - startDeviceRegistration() - m_sbSSID4SendingContents : " + ADCGlowBoardApplication.ssidBuffer.toString());
						
						ADCGlowBoardApplication.passwordBuffer.append(tempRegObj.getPassword2());
						Log.d("[ startDeviceRegistration() - device_reg_runnable ]", "IGlowBoardConMgr.Stub - startDeviceRegistration() - m_sbPASSWORD4SendingContents : ****");
						
						break;
					}
				}
				
				// With no saved match, the password depends on the SSID: the lowercased MD5 hex of
				// ssidPrefix if the SSID starts with that prefix, else "00000000" if it starts
				// with version5SsidPrefix plus "no". Otherwise passwordBuffer stays empty.
				if ( bIsSSIDMatch == false ) {
					ADCGlowBoardApplication.ssidBuffer.append(ssid.toString());
					Log.d("[ startDeviceRegistration() - device_reg_runnable ]", "IGlowBoardConMgr.Stub - startDeviceRegistration() - m_sbSSID4SendingContents : " + ADCGlowBoardApplication.ssidBuffer.toString() + ":def:" + "00000000");
						
					Log.d("[ startDeviceRegistration() - device_reg_runnable ]", "IGlowBoardConMgr.Stub - startDeviceRegistration() - xml 에서 매핑되는 등록 ssid를 못찾았다. 디폴트 패스워드 세팅" + connMgr.service.ssidPrefix + "::");
						
					// ssidPrefix is checked first, so an SSID that also starts with version5SsidPrefix plus
					// "no" gets the MD5 password.
					if ( true == ADCGlowBoardApplication.ssidBuffer.toString().startsWith(connMgr.service.ssidPrefix) /* Prefix Allowed */ ) {
						ADCGlowBoardApplication.passwordBuffer.append( (AppUtils.md5Hex(connMgr.service.ssidPrefix)).toLowerCase() );
						
					} else if ( true == ADCGlowBoardApplication.ssidBuffer.toString().startsWith(connMgr.service.version5SsidPrefix+"no") /* after no Allowed */ ) {
						ADCGlowBoardApplication.passwordBuffer.append("00000000");
					}
				}
			// 기존에 등록된 SSID 없는경우 ssidBuffer에 디폴트 값과 조건 분기내의 패스워드를 넣어준다.
			} else {
				ADCGlowBoardApplication.ssidBuffer.append(ssid.toString());
				Log.d("[ startDeviceRegistration() - device_reg_runnable ]", "IGlowBoardConMgr.Stub - startDeviceRegistration() - m_sbSSID4SendingContents : " + ADCGlowBoardApplication.ssidBuffer.toString());
				Log.d("[ startDeviceRegistration() - device_reg_runnable ]", "IGlowBoardConMgr.Stub - startDeviceRegistration() - xml 에서 매핑되는 등록 ssid를 못찾았다. 디폴트 패스워드 세팅");
				
				if ( true == ADCGlowBoardApplication.ssidBuffer.toString().startsWith(connMgr.service.ssidPrefix) /* Prefix Allowed */ ) {
					ADCGlowBoardApplication.passwordBuffer.append( (AppUtils.md5Hex(connMgr.service.ssidPrefix)).toLowerCase() );
				} else if ( true == ADCGlowBoardApplication.ssidBuffer.toString().startsWith(connMgr.service.version5SsidPrefix+"no") /* after no Allowed */ ) {
					ADCGlowBoardApplication.passwordBuffer.append("00000000");
				}
			}
			

			ADCMaintainRunningAppService.getVersionBuffer(connMgr.service).append("rel");
			Log.d("[ startDeviceRegistration() - device_reg_runnable ]", "IGlowBoardConMgr.Stub - 등록진행. Canvas SSID 'norel' 만들어준다. m_sbAutoRegNumber : " + ADCMaintainRunningAppService.getVersionBuffer(connMgr.service).toString()); // now, m_sbAutoRegNumber : [rel]
			Log.d("[ startDeviceRegistration() - device_reg_runnable ]", "IGlowBoardConMgr.Stub - startDeviceRegistration() - strNewPassword : ****");
			
			/* Hand the new password over to the service. */
			ADCMaintainRunningAppService service = connMgr.service;
			// toString() on a StringBuffer never returns null, so the null branch below never
			// runs.
			String strNewPassword = newPassword.toString();
			Log.d("[ ADCMaintainRunningAppService ]", "setNewPassword() - START");
			if ( strNewPassword == null ) {
				Log.d("[ ADCMaintainRunningAppService ]", "setNewPassword() - strNewPassword : null - return");
			}
			else {
				if ( service.passwordBuffer == null ) {
					Log.d("[ ADCMaintainRunningAppService ]", "setNewPassword() - sbNewPassword 객체생성");
					service.passwordBuffer = new StringBuffer(strNewPassword);
				}
				else {
					Log.d("[ ADCMaintainRunningAppService ]", "setNewPassword() - sbNewPassword 초기화");
					service.passwordBuffer.delete(0, service.passwordBuffer.toString().length());
					service.passwordBuffer.append(strNewPassword);
				}
				Log.d("[ ADCMaintainRunningAppService ]", "setNewPassword() - END");
			}
			
			Log.d("[ startDeviceRegistration() - device_reg_runnable ]", "IGlowBoardConMgr.Stub - startDeviceRegistration() - strNewName : " + newName.toString());

			/* Hand the new name over to the service. */
			ADCMaintainRunningAppService nameService = connMgr.service;
			String strNewName = newName.toString();
			Log.d("[ ADCMaintainRunningAppService ]", "setNewName() - START");
			if ( strNewName == null ) {
				Log.d("[ ADCMaintainRunningAppService ]", "setNewName() - strNewName : null - return");
			}
			else {
				if ( nameService.nameBuffer == null ) {
					Log.d("[ ADCMaintainRunningAppService ]", "setNewName() - strNewName 객체생성");
					nameService.nameBuffer = new StringBuffer(strNewName);
				}
				else {
					Log.d("[ ADCMaintainRunningAppService ]", "setNewName() - strNewName 초기화");
					nameService.nameBuffer.delete(0, nameService.nameBuffer.toString().length());
					nameService.nameBuffer.append(strNewName);
				}
				Log.d("[ ADCMaintainRunningAppService ]", "setNewName() - END");
			}
			
			Log.d("[ startDeviceRegistration() - device_reg_runnable ]", "IGlowBoardConMgr.Stub - startDeviceRegistration() - startAllCommNow() 시작");
			try {
				// A RemoteException from startAllCommNow is only printed; registration goes on and the
				// connection state decides what happens next.
				connMgr.startAllCommNow();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			
			// State 1 is the connected state this code waits for. It is checked again under
			// connectionLock before each wait(), so the message is sent only once connected.
			if ( 1 != ADCMaintainRunningAppService.getPriorityBase() ) {
				Log.d("[ startDeviceRegistration() - device_reg_runnable ]", "IGlowBoardConMgr.Stub - startDeviceRegistration() - 현재 HOTSPOT 연결상태 : DISCONNECTED - 소켓 연결 대기중...");
				
				synchronized (connMgr.service.lock) {
					while ( 1 != ADCMaintainRunningAppService.getPriorityBase() ) try {
						// An interruption ends the task without sending the message.
						connMgr.service.lock.wait();
					} catch (Exception e) {
						Thread.currentThread().interrupt();
						return;

					}
				}

			}
			
			Log.d("[ startDeviceRegistration() - device_reg_runnable ]", "IGlowBoardConMgr.Stub - startDeviceRegistration() - THREAD_MODE_DEVICE_REG 디바이스 등록시작 요청");
			// The message object is stored on the service as well as sent, so it is overwritten on
			// each request.
			connMgr.service.progressMessage = Message.obtain(connMgr.service.timerHandler, 4 );
			connMgr.service.timerHandler.sendMessage(connMgr.service.progressMessage);
			
		Log.d("[ startDeviceRegistration() - device_reg_runnable ]", "run() - END");
	}

}
