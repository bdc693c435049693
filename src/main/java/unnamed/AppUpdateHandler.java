/*
 * Receives app-update messages on a Handler's looper thread, logs the payload of each known kind,
 * and relays it to every registered remote listener. The message's what picks one of six log
 * labels, and obj carries a ReturnValueObject whose type, integer and string values are forwarded
 * unchanged through onAppUpdateProcessChanged. The listener list comes from a static accessor on
 * ADCMaintainRunningAppService, not from the stored service reference. A Looper dispatches
 * messages one at a time, so each message is fully logged and broadcast before the next one
 * starts.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import kr.co.jaldaro.AppUpdate.ReturnValueObject;
import kr.co.jaldaro.service.ADCMaintainRunningAppService;

public final class AppUpdateHandler extends Handler {
	
	private ADCMaintainRunningAppService service;  
	  
	/**
	 * The no-argument super() binds this handler to the looper of the constructing thread, so it
	 * must be created on a thread that has a Looper, or the Handler constructor throws.
	 */
	public AppUpdateHandler(ADCMaintainRunningAppService service) {  
    super();  
    this.service = service;  
  } 

	/**
	 * The switch only chooses the log text. The broadcast after it runs for every message, whether
	 * or not what matched a case.
	 */
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		Log.d("[ appUpdateProcess ]", "app_update_process_handler()... START ");
		
		// This starts as a fresh object so that a what value outside 1–6 still has something to
		// broadcast. Such a message forwards this new object's values rather than anything in
		// msg.obj.
		ReturnValueObject returnValueObject = new ReturnValueObject();
		
    // Cases appear as 1, 2, 6, 3, 4, 5. Order does not matter in a switch, and every case ends in
    // break, so exactly one label runs for a matching what.
    switch(msg.what) {
      case 1 :
          Log.d("[ appUpdateProcess ]", "app_update_process_handler()... CALLBACK_TYPE_STATUS_SUCCESS... START ");
          // Precondition for what 1–6: obj must be a non-null ReturnValueObject. Otherwise the
          // cast or the getter calls throw, and no listener hears of the message.
          returnValueObject = (ReturnValueObject)msg.obj;
          Log.d("[ appUpdateProcess ]", "app_update_process_handler()... CALLBACK_TYPE_STATUS_SUCCESS... getType : "+returnValueObject.getType());
          Log.d("[ appUpdateProcess ]", "app_update_process_handler()... CALLBACK_TYPE_STATUS_SUCCESS... getStringValue : "+returnValueObject.getStringValue());
          Log.d("[ appUpdateProcess ]", "app_update_process_handler()... CALLBACK_TYPE_STATUS_SUCCESS... getIntegerValue : "+returnValueObject.getIntegerValue());
          Log.d("[ appUpdateProcess ]", "app_update_process_handler()... CALLBACK_TYPE_STATUS_SUCCESS... END ");
          break;
          
      case 2 :
          Log.d("[ appUpdateProcess ]", "app_update_process_handler()... CALLBACK_TYPE_STATUS_FAIL... START ");
          returnValueObject = (ReturnValueObject)msg.obj;
          Log.d("[ appUpdateProcess ]", "app_update_process_handler()... CALLBACK_TYPE_STATUS_FAIL... getType : "+returnValueObject.getType());
          Log.d("[ appUpdateProcess ]", "app_update_process_handler()... CALLBACK_TYPE_STATUS_FAIL... getStringValue : "+returnValueObject.getStringValue());
          Log.d("[ appUpdateProcess ]", "app_update_process_handler()... CALLBACK_TYPE_STATUS_FAIL... getIntegerValue : "+returnValueObject.getIntegerValue());
          Log.d("[ appUpdateProcess ]", "app_update_process_handler()... CALLBACK_TYPE_STATUS_FAIL... END ");
          break;
          
      case 6 :
          Log.d("[ appUpdateProcess ]", "app_update_process_handler()... CALLBACK_TYPE_STATUS_FAIL_SKIP... START ");
          returnValueObject = (ReturnValueObject)msg.obj;
          Log.d("[ appUpdateProcess ]", "app_update_process_handler()... CALLBACK_TYPE_STATUS_FAIL_SKIP... getType : "+returnValueObject.getType());
          Log.d("[ appUpdateProcess ]", "app_update_process_handler()... CALLBACK_TYPE_STATUS_FAIL_SKIP... getStringValue : "+returnValueObject.getStringValue());
          Log.d("[ appUpdateProcess ]", "app_update_process_handler()... CALLBACK_TYPE_STATUS_FAIL_SKIP... getIntegerValue : "+returnValueObject.getIntegerValue());
          Log.d("[ appUpdateProcess ]", "app_update_process_handler()... CALLBACK_TYPE_STATUS_FAIL_SKIP... END ");
          break;
          
      case 3 :
          Log.d("[ appUpdateProcess ]", "app_update_process_handler()... CALLBACK_TYPE_DOWNLOAD_PROGRESS... START ");
          returnValueObject = (ReturnValueObject)msg.obj;
          Log.d("[ appUpdateProcess ]", "app_update_process_handler()... CALLBACK_TYPE_DOWNLOAD_PROGRESS... getType : "+returnValueObject.getType());
          Log.d("[ appUpdateProcess ]", "app_update_process_handler()... CALLBACK_TYPE_DOWNLOAD_PROGRESS... getStringValue : "+returnValueObject.getStringValue());
          Log.d("[ appUpdateProcess ]", "app_update_process_handler()... CALLBACK_TYPE_DOWNLOAD_PROGRESS... getIntegerValue : "+returnValueObject.getIntegerValue());
          Log.d("[ appUpdateProcess ]", "app_update_process_handler()... CALLBACK_TYPE_DOWNLOAD_PROGRESS... END ");
          break;
       
      case 4 :
          Log.d("[ appUpdateProcess ]", "app_update_process_handler()... CALLBACK_TYPE_GOOGLEPLAY... START ");
          returnValueObject = (ReturnValueObject)msg.obj;
          Log.d("[ appUpdateProcess ]", "app_update_process_handler()... CALLBACK_TYPE_GOOGLEPLAY... getType : "+returnValueObject.getType());
          Log.d("[ appUpdateProcess ]", "app_update_process_handler()... CALLBACK_TYPE_GOOGLEPLAY... getStringValue : "+returnValueObject.getStringValue());
          Log.d("[ appUpdateProcess ]", "app_update_process_handler()... CALLBACK_TYPE_GOOGLEPLAY... getIntegerValue : "+returnValueObject.getIntegerValue());
          Log.d("[ appUpdateProcess ]", "app_update_process_handler()... CALLBACK_TYPE_GOOGLEPLAY... END ");
          break;
          
      case 5 :
          Log.d("[ appUpdateProcess ]", "app_update_process_handler()... CALLBACK_TYPE_GETPOLICY... START ");
          returnValueObject = (ReturnValueObject)msg.obj;
          Log.d("[ appUpdateProcess ]", "app_update_process_handler()... CALLBACK_TYPE_GETPOLICY... getType : "+returnValueObject.getType());
          Log.d("[ appUpdateProcess ]", "app_update_process_handler()... CALLBACK_TYPE_GETPOLICY... getStringValue : "+returnValueObject.getStringValue());
          Log.d("[ appUpdateProcess ]", "app_update_process_handler()... CALLBACK_TYPE_GETPOLICY... getIntegerValue : "+returnValueObject.getIntegerValue());
          Log.d("[ appUpdateProcess ]", "app_update_process_handler()... CALLBACK_TYPE_GETPOLICY... END ");
          break;
    }			

    // n is how many listeners to visit. getBroadcastItem is valid only for indexes 0 to n-1 and
    // only until finishBroadcast, so the loop must sit between the begin and finish calls.
    final int n = 
    		ADCMaintainRunningAppService.getCallbackList().beginBroadcast();
    Log.d("[ appUpdateProcess ]", "app_update_process_handler()... callbackList.beginBroadcast() : "+n);
    for(int i = 0; i < n; i++) {
      try
      {
        // RemoteException is caught per listener, so a failing listener is skipped and the rest
        // still receive the update. Arguments go in the order type, integer, string.
        ADCMaintainRunningAppService.getCallbackList().getBroadcastItem(i).onAppUpdateProcessChanged(returnValueObject.getType(), returnValueObject.getIntegerValue(), returnValueObject.getStringValue());
        Log.d("[ appUpdateProcess ]", "app_update_process_handler()... onAppUpdateProcessChanged()");
      }
      catch(RemoteException e)
      { e.printStackTrace();}      	
    }    
    // This closes the broadcast opened above. A new beginBroadcast on the same list is not allowed
    // until this call has run.
    ADCMaintainRunningAppService.getCallbackList().finishBroadcast();
    Log.d("[ appUpdateProcess ]", "app_update_process_handler()... callbackList.finishBroadcast()");
    
    Log.d("[ appUpdateProcess ]", "app_update_process_handler()... END ");
	}
}
