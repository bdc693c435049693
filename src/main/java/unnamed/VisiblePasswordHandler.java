/*
 * Whatever message arrives, reads the system show-password setting and logs it; no setting or
 * field is changed.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;

import kr.co.jaldaro.service.ADCMaintainRunningAppService;

public final class VisiblePasswordHandler extends Handler{
	private ADCMaintainRunningAppService service;  
	  
	public VisiblePasswordHandler(ADCMaintainRunningAppService service) {  
    super();  
    this.service = service;  
  }  

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		Log.d("[ ADCMaintainRunningAppService ]", "m_VisiblePasswordHandler - START");

    // getInt returns the default 1 when the setting is absent, so a missing value takes the same
    // branch as an explicit 1.
    int visiblePassword = Settings.System.getInt( service.getContentResolver() , Settings.System.TEXT_SHOW_PASSWORD, 1);
    Log.d("[ ADCMaintainRunningAppService ]", "m_VisiblePasswordHandler - visiblePassword : "+visiblePassword);
    if(visiblePassword == 1)
    {
      Log.d("[ ADCMaintainRunningAppService ]", "m_VisiblePasswordHandler - bIsInvisible : "+false);
    }
	}
}
