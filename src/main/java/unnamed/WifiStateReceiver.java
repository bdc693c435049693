/*
 * Drives a Wi-Fi join loop toward a target hotspot whose SSID is held in
 * ADCGlowBoardApplication.ssidBuffer, using the service's wifiManager, scanHandler, lock and
 * static status accessors as shared state. When scan results arrive while priority base is not 1
 * and Wi-Fi is not ready, it tries to join the target; a failure starts another scan, so scan and
 * join attempts repeat while that condition holds. When the network reports CONNECTED to the
 * target, it records the hotspot IP and unquoted SSID, runs the canvas-version steps, sets
 * priority base 1 and wakes threads waiting on service.lock. A connection to any other network is
 * dropped, every other network state sets priority base 2, and the remaining actions are only
 * logged.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import kr.co.jaldaro.application.ADCGlowBoardApplication;
import kr.co.jaldaro.service.ADCMaintainRunningAppService;

public final class WifiStateReceiver extends BroadcastReceiver {
	private ADCMaintainRunningAppService service;  
	  
	/**
	 * Every branch dereferences this service, so it must not be null.
	 */
	public WifiStateReceiver(ADCMaintainRunningAppService service) {  
    super();  
    this.service = service;  
  }  
	
  @Override  
  public final void onReceive(Context context, Intent intent) {  
    // Actions are compared in order with equals, and an action that matches none of them does
    // nothing.
    String action = intent.getAction();
      
    if (action.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {  
      // The join attempt below runs only when getPriorityBase() is not 1 and isWifiReady is false.
      // Once a CONNECTED event sets priority base 1, later scan results leave the connection
      // alone.
      Log.d("[ ADCMaintainRunningAppService ]", "BroadcastReceiver - SCAN_RESULTS_AVAILABLE_ACTION - START" + ":" + ADCGlowBoardApplication.ssidBuffer.toString() + ":comm:" + ADCMaintainRunningAppService.getPriorityBase() + ":m_bIsConnectedNow:" + ADCMaintainRunningAppService.isWifiReady(service) + ":this:" + this);
      // Wifi 연결이 되있지 않은 상태라면.. (1 : 연결됨)
      if( ADCMaintainRunningAppService.getPriorityBase() != 1
      && false == ADCMaintainRunningAppService.isWifiReady(service) )
      { 
    	// 연결 하려는 핫스팟 SSID를 넘긴다.
        if(!service.connectToHotSpot(ADCGlowBoardApplication.ssidBuffer.toString())) {
        	// On failure, Wi-Fi is marked not ready and a new scan starts; when its results are
        	// delivered here, the join is tried again.
        	Log.d("[ ADCMaintainRunningAppService ]", "BroadcastReceiver - SCAN_RESULTS_AVAILABLE_ACTION connect2hotspot false: " + ADCGlowBoardApplication.ssidBuffer.toString()+ " 연결실패..");
        	ADCMaintainRunningAppService.setWifiReady(service, false);

          Log.d("[ ADCMaintainRunningAppService ]", "BroadcastReceiver - SCAN_RESULTS_AVAILABLE_ACTION - startScan() 시작!!");
          service.wifiManager.startScan();
        }
      	else{
      		// On success, Wi-Fi is marked ready and queued what-0 messages on scanHandler are
      		// removed, so none of them is delivered after the join.
      		Log.d("[ ADCMaintainRunningAppService ]", "BroadcastReceiver - SCAN_RESULTS_AVAILABLE_ACTION connect2hotspot true: : " + ADCGlowBoardApplication.ssidBuffer.toString()+ "연결성공..");
      		ADCMaintainRunningAppService.setWifiReady(service, true);
        	service.scanHandler.removeMessages(0);      		
      	}
      }
        
      Log.d("[ ADCMaintainRunningAppService ]", "BroadcastReceiver - SCAN_RESULTS_AVAILABLE_ACTION - END");  
    } else if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
    	Log.d("[ ADCMaintainRunningAppService ]", "BroadcastReceiver - NETWORK_STATE_CHANGED_ACTION - START");
    	
      // The state tested in every following branch comes from this intent extra.
      NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
      ConnectivityManager connManager = (ConnectivityManager) service.getSystemService(Context.CONNECTIVITY_SERVICE);
      connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
      connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
          
      if (networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
        Log.d("[ ADCMaintainRunningAppService ]", "BroadcastReceiver - NETWORK_STATE_CHANGED_ACTION - Wifi 상태 : 연결됨..");
        WifiInfo wifiinfo = service.wifiManager.getConnectionInfo();

           int ipAddress = wifiinfo.getIpAddress();

					// getIpAddress stores the first octet in the lowest byte, so the shifts print
					// bytes from low to high. A value whose low byte is 10 and high byte is 20
					// prints as 10.x.x.20.
					Log.d( "[ ADCMaintainRunningAppService ]",  "BroadcastReceiver - NETWORK_STATE_CHANGED_ACTION - Wifi ip주소 : " + String.format("%d.%d.%d.%d"
						            	            ,(ipAddress & 0xff)
						            	            ,(ipAddress >> 8 & 0xff)
						            	            ,(ipAddress >> 16 & 0xff)
						            	            ,(ipAddress >> 24 & 0xff)
						            	            ));
          // 핫스팟 연결이 변했는지 확인해서 변했으면 파일전송을 수행한다.
          Log.d("[ ADCMaintainRunningAppService ]", "BroadcastReceiver - NETWORK_STATE_CHANGED_ACTION - 현재 접속된 ssid : "+wifiinfo.getSSID());
          // getSSID may wrap the name in double quotes, which is why the match below uses contains
          // and the copy further down strips the quotes. For example, target ABC matches "ABC".
          String nowConnSSID = wifiinfo.getSSID();
          
          String stSSID = ADCGlowBoardApplication.ssidBuffer.toString();
          
          // The target must be non-empty; an empty target sends control to the disconnect branch.
          if( null != stSSID
					&& ! stSSID.isEmpty()
					&& true == nowConnSSID.contains(stSSID)){
            // The target is joined, so queued what-0 messages are cancelled and retryCounter
            // restarts at 0.
            service.scanHandler.removeMessages(0);
            service.retryCounter = 0;
            Log.d("[ ADCMaintainRunningAppService ]", "BroadcastReceiver - NETWORK_STATE_CHANGED_ACTION - 현재 접속된 ssid : "+ADCGlowBoardApplication.ssidBuffer.toString()+" - 파일전송 실행");
            // The shared status buffer is created on first use; otherwise it is emptied in place,
            // keeping the same StringBuffer object.
            if(null == ADCMaintainRunningAppService.getSharedStatusBuffer()){
            	ADCMaintainRunningAppService.setSharedStatusBuffer(new StringBuffer());
            	Log.d("[ ADCMaintainRunningAppService ]", "BroadcastReceiver - NETWORK_STATE_CHANGED_ACTION - msbHotSpotIP 객체생성 !!");
            }else{
            	ADCMaintainRunningAppService.getSharedStatusBuffer().delete(0, ADCMaintainRunningAppService.getSharedStatusBuffer().toString().length());
              Log.d("[ ADCMaintainRunningAppService ]", "BroadcastReceiver - NETWORK_STATE_CHANGED_ACTION - msbHotSpotIP 초기화 !!");
            }
            // The hotspot IP is appended only when it is non-empty. An empty string leaves the
            // buffer empty and also skips the priority-base update further down.
            String strHotspotIp = service.getHotSpotIp();
            if(strHotspotIp.length() > 0){
            	ADCMaintainRunningAppService.getSharedStatusBuffer().append(strHotspotIp);
            	Log.d("[ ADCMaintainRunningAppService ]", "BroadcastReceiver - NETWORK_STATE_CHANGED_ACTION - COMM_STATUS_CONNECTED !!");
            }            

						StringBuffer sb = new StringBuffer();
          	String ssid = nowConnSSID;
          	// Quotes are stripped only when both a leading and a trailing quote are present: "ABC"
          	// becomes ABC, while ABC or "ABC stays as it is.
          	if( true == ssid.startsWith("\"")
          			&& true == ssid.endsWith("\"")){
          		Log.d("[ ADCMaintainRunningAppService ]", "BroadcastReceiver - NETWORK_STATE_CHANGED_ACTION - 접속된 SSID 따옴표 붙어있던 경우 : "+ssid);
                 ssid = ssid.substring(1, ssid.length()-1);
               }else{
            	   Log.d("[ ADCMaintainRunningAppService ]", "BroadcastReceiver - NETWORK_STATE_CHANGED_ACTION - 접속된 SSID 따옴표 안 붙어있던 경우 : "+ssid);
               }
          	sb.append(ssid);

            // 현재 접속된 SSID 저장.
            String connectedSsid = sb.toString();
            Log.d("[ ADCMaintainRunningAppService ]", "setCurrentConnectedSSID() - START");
            if(null == connectedSsid){
            	Log.d("[ ADCMaintainRunningAppService ]", "setCurrentConnectedSSID() - strSSID : null - return");
            }else{
            	// service.ssidBuffer is created from the SSID on first use; otherwise it is
            	// cleared with delete(0, length) and refilled, keeping the same buffer object.
            	if(null == service.ssidBuffer){
            		Log.d("[ ADCMaintainRunningAppService ]", "setCurrentConnectedSSID() - strSSID 객체생성");
            		service.ssidBuffer = new StringBuffer(connectedSsid);
            	}else{
            		Log.d("[ ADCMaintainRunningAppService ]", "setCurrentConnectedSSID() - strSSID 초기화");
            		service.ssidBuffer.delete(0, service.ssidBuffer.toString().length());
            		service.ssidBuffer.append(connectedSsid);
            	}
            	Log.d("[ ADCMaintainRunningAppService ]", "setCurrentConnectedSSID() - END");
            }
            Log.d("[ ADCMaintainRunningAppService ]", "BroadcastReceiver - NETWORK_STATE_CHANGED_ACTION - setCurrentConnectedSSID() : "+sb.toString());
            
            // 이전 접속했던 SSID 저장.
						ADCMaintainRunningAppService.verifyConnectedCanvasVersionFromSsid(sb.toString());
            
						// 파일전송처리.
            ADCMaintainRunningAppService.showConnectedCanvasVersion();

            // Priority base 1 makes the scan-results branch stop attempting joins.
            if(strHotspotIp.length() > 0){
            	ADCMaintainRunningAppService.setPriorityBase(1);
            }
						// Passing null clears the connected-SSID value; the cast fixes the
						// argument's type as String.
						ADCMaintainRunningAppService.setConnectedSsid(service, (String) null);
						
					  // The lock is held through a 3-second sleep before notifyAll. Woken waiters
					  // must still reacquire it, so they resume no sooner than about 3 seconds
					  // from here, and this receiver's thread is blocked for that time. If the
					  // sleep throws, the exception is swallowed and notifyAll does not run.
					  Object lock = service.lock;
		        synchronized (lock) { 
		            try { 
		                System.out.println("notify wait lock>>>>>>>>>>>>>>"); 
		                Thread.sleep(3000); 
		                service.lock.notifyAll(); 
		            } catch (Exception e) { 
		            } 
		        } 
          } else {
          	Log.d("[ ADCMaintainRunningAppService ]", "BroadcastReceiver - NETWORK_STATE_CHANGED_ACTION - 현재 접속된 ssid : "+wifiinfo.getSSID()+" - 파일전송 실행안함.. ");
          	Log.d("[ ADCMaintainRunningAppService ]", "BroadcastReceiver - NETWORK_STATE_CHANGED_ACTION - 기존 연결 끊어버림..");
            // A network other than the target was joined, so it is dropped through
            // disconnectPreviousAp, and the cached scan results are emptied if the list exists.
            service.disconnectPreviousAp(); 
            if(null != ADCMaintainRunningAppService.getScanResults(service)){
            	ADCMaintainRunningAppService.getScanResults(service).clear();
            	Log.d("[ ADCMaintainRunningAppService ]", "BroadcastReceiver - NETWORK_STATE_CHANGED_ACTION - mScanResult.. 비워버림");
            }
          }
        }
        else if (networkInfo.getState().equals(NetworkInfo.State.CONNECTING)) 
        {
          Log.d("[ ADCMaintainRunningAppService ]", "BroadcastReceiver - NETWORK_STATE_CHANGED_ACTION - Wifi 상태 : 연결중.. 상태 : COMM_STATUS_DISCONNECTED");
          // CONNECTING, DISCONNECTED, DISCONNECTING, SUSPENDED and UNKNOWN all set priority base
          // 2. While isWifiReady is also false, that lets the next scan results attempt a join.
          ADCMaintainRunningAppService.setPriorityBase(2);
        }
        else if (networkInfo.getState().equals(NetworkInfo.State.DISCONNECTED)) 
        {
          Log.d("[ ADCMaintainRunningAppService ]", "BroadcastReceiver - NETWORK_STATE_CHANGED_ACTION - Wifi 상태 : 연결 해제됨.. 상태 : COMM_STATUS_DISCONNECTED");
          ADCMaintainRunningAppService.setPriorityBase(2);
          
          Log.d("[ ADCMaintainRunningAppService ]", "BroadcastReceiver - SCAN_RESULTS_AVAILABLE_ACTION - startScan() 시작!!");
          // Only DISCONNECTED also starts a scan, which restarts the join loop once results are
          // delivered here.
          service.wifiManager.startScan();
          
        }
        else if (networkInfo.getState().equals(NetworkInfo.State.DISCONNECTING)) {
          Log.d("[ ADCMaintainRunningAppService ]", "BroadcastReceiver - NETWORK_STATE_CHANGED_ACTION - Wifi 상태 : 연결 해제중..");
          ADCMaintainRunningAppService.setPriorityBase(2);
          Log.d("[ ADCMaintainRunningAppService ]", "BroadcastReceiver - NETWORK_STATE_CHANGED_ACTION - COMM_STATUS_DISCONNECTED");
        }
        else if (networkInfo.getState().equals(NetworkInfo.State.SUSPENDED)) {
          Log.d("[ ADCMaintainRunningAppService ]", "BroadcastReceiver - NETWORK_STATE_CHANGED_ACTION - Wifi 상태 : 연결 지연..");
          
          ADCMaintainRunningAppService.setPriorityBase(2);
          Log.d("[ ADCMaintainRunningAppService ]", "BroadcastReceiver - NETWORK_STATE_CHANGED_ACTION - COMM_STATUS_DISCONNECTED");
        }
        else if (networkInfo.getState().equals(NetworkInfo.State.UNKNOWN)) {
          Log.d("[ ADCMaintainRunningAppService ]", "BroadcastReceiver - NETWORK_STATE_CHANGED_ACTION - Wifi 상태 : 알수 없음..");
          
          ADCMaintainRunningAppService.setPriorityBase(2);
          Log.d("[ ADCMaintainRunningAppService ]", "BroadcastReceiver - NETWORK_STATE_CHANGED_ACTION - COMM_STATUS_DISCONNECTED");
        }
        Log.d("[ ADCMaintainRunningAppService ]", "BroadcastReceiver - NETWORK_STATE_CHANGED_ACTION - END");
      } else if (action.equals(WifiManager.NETWORK_IDS_CHANGED_ACTION)) {
      // This action and those after it are logged at start and end, with no other effect.
      Log.d("[ ADCMaintainRunningAppService ]", "BroadcastReceiver - NETWORK_IDS_CHANGED_ACTION - START");

      Log.d("[ ADCMaintainRunningAppService ]", "BroadcastReceiver - NETWORK_IDS_CHANGED_ACTION - END");
    } else if (action.equals(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION)) {
      Log.d("[ ADCMaintainRunningAppService ]", "BroadcastReceiver - SUPPLICANT_CONNECTION_CHANGE_ACTION - START");
      
      Log.d("[ ADCMaintainRunningAppService ]", "BroadcastReceiver - SUPPLICANT_CONNECTION_CHANGE_ACTION - END");  
    } else if (action.equals(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)) {
      Log.d("[ ADCMaintainRunningAppService ]", "BroadcastReceiver - SUPPLICANT_STATE_CHANGED_ACTION - START");
      
      Log.d("[ ADCMaintainRunningAppService ]", "BroadcastReceiver - SUPPLICANT_STATE_CHANGED_ACTION - END");  
    } else if (action.equals(WifiManager.EXTRA_SUPPLICANT_ERROR)) {
      Log.d("[ ADCMaintainRunningAppService ]", "BroadcastReceiver - EXTRA_SUPPLICANT_ERROR - START");
      
      Log.d("[ ADCMaintainRunningAppService ]", "BroadcastReceiver - EXTRA_SUPPLICANT_ERROR - END");  
    } else if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
      Log.d("[ ADCMaintainRunningAppService ]", "BroadcastReceiver - WIFI_STATE_CHANGED_ACTION - START");
      
      Log.d("[ ADCMaintainRunningAppService ]", "BroadcastReceiver - WIFI_STATE_CHANGED_ACTION - END");  
    } else if (action.equals(WifiManager.RSSI_CHANGED_ACTION)) {
      Log.d("[ ADCMaintainRunningAppService ]", "BroadcastReceiver - RSSI_CHANGED_ACTION - START");

      Log.d("[ ADCMaintainRunningAppService ]", "BroadcastReceiver - RSSI_CHANGED_ACTION - END");  
    }
  }
}
