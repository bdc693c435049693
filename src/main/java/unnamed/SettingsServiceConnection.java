/*
 * Links the settings update activity to the connection service. On connect it stores the binder
 * interface on the activity and registers the activity's callback, and on disconnect it hands
 * cleanup to disconnectService. CommStatusHandler2 and ProgressBarCheckHandler2 read the binder
 * through getServiceBinder and skip their service calls while it is null.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import kr.co.jaldaro.service.UpdateSettingsProgressBarActivity;

//Service 연결 Callback
public final class SettingsServiceConnection implements ServiceConnection {
	private UpdateSettingsProgressBarActivity activity;
	
	public SettingsServiceConnection(UpdateSettingsProgressBarActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onServiceConnected(ComponentName nameCoord, IBinder iBinder) {
		Log.d("[ ADCGlowBoardClient - UpdateSettingsProgressBarActivity ]", "onResume()... ServiceConnection - onServiceConnected() - START");
		
		// The binder is stored before registration, so the polling handlers can already see it
		// even if registerCallback then fails.
		UpdateSettingsProgressBarActivity.setServiceBinder(activity, GlowBoardConMgrStub.asInterface(iBinder));
		
		Log.d("[ ADCGlowBoardClient - UpdateSettingsProgressBarActivity ]", "onResume()...	ServiceConnection - registerCallback() - START");
		try {
			UpdateSettingsProgressBarActivity.getServiceBinder(activity).registerCallback( UpdateSettingsProgressBarActivity.getCallback(activity) );
		}
		catch (RemoteException e) {
			e.printStackTrace();
			// On failure the stored binder is kept but no callback is registered, and the closing
			// log lines are skipped.
			return;
		}
		Log.d("[ ADCGlowBoardClient - UpdateSettingsProgressBarActivity ]", "onResume()...	ServiceConnection - registerCallback() - END");
		
		Log.d("[ ADCGlowBoardClient - UpdateProgressBarActivity ]", "onResume()... ServiceConnection - onServiceConnected() - END");
	}
	
	@Override
	public final void onServiceDisconnected(ComponentName name) {
		Log.d("[ ADCGlowBoardClient - UpdateSettingsProgressBarActivity ]", "onResume()... ServiceConnection - onServiceDisconnected() - START");
		
		UpdateSettingsProgressBarActivity.disconnectService(activity);
		
		Log.d("[ ADCGlowBoardClient - UpdateSettingsProgressBarActivity ]", "onResume()... ServiceConnection - onServiceDisconnected() - END");
	}
};
