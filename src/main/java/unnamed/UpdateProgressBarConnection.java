/*
 * Links UpdateProgressBarActivity to the service. Once connected, it registers the activity's
 * callback and gives the service the list of files to send and play. Each path in the activity's
 * updateList becomes one FileInfoParcelable in a new SendFileListParcelable, which is passed to
 * saveSendAndPlayContentsList. Disconnection is handed to disconnectService.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import kr.co.jaldaro.service.UpdateProgressBarActivity;

//Service 연결 Callback
public final class UpdateProgressBarConnection implements ServiceConnection {
	private UpdateProgressBarActivity activity;
	
	public UpdateProgressBarConnection(UpdateProgressBarActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onServiceConnected(ComponentName nameCoord, IBinder iBinder) {
		Log.d("[ ADCGlowBoardClient - UpdateProgressBarActivity ]", "onResume()... ServiceConnection - onServiceConnected() - START");
		
		// Stored first, so the activity can reach the service through getServiceBinder from this
		// point on.
		UpdateProgressBarActivity.setServiceBinder(activity, GlowBoardConMgrStub.asInterface(iBinder));
		
		Log.d("[ ADCGlowBoardClient - UpdateProgressBarActivity ]", "onResume()...	ServiceConnection - registerCallback() - START");
		try {
			UpdateProgressBarActivity.getServiceBinder(activity).registerCallback(UpdateProgressBarActivity.getCallback(activity));
		} catch (RemoteException e) {
			e.printStackTrace();
			// Returning here means a failed registration also skips sending the file list.
			return;
		}
		Log.d("[ ADCGlowBoardClient - UpdateProgressBarActivity ]", "onResume()...	ServiceConnection - registerCallback() - END");
		
		SendFileListParcelable infolistObject = new SendFileListParcelable();
		// Read once before the loop; an empty list sends the parcel with no entries added.
		int nListCnt = activity.updateList.size();
		Log.d("[ ADCGlowBoardClient - UpdateProgressBarActivity ]", "m_CommStatusHandler()... ======= [ File List : START ] ======= nListCnt : " + nListCnt);
		for(int i=0; i < nListCnt; i++){
			// A null path here throws NullPointerException from the StringBuffer constructor
			// inside FileInfoParcelable.
			FileInfoParcelable fileInfo = new FileInfoParcelable(activity.updateList.get(i));
			infolistObject.fileList.add(fileInfo);
			Log.d("[ ADCGlowBoardClient - UpdateProgressBarActivity ]", "m_CommStatusHandler()... [ "+i+" ]	[ File Path ] " + infolistObject.fileList.get(i));
		}
		Log.d("[ ADCGlowBoardClient - UpdateProgressBarActivity ]", "m_CommStatusHandler()... ======= [ File List : END ] =======");
		
		try {
			Log.d("[ ADCGlowBoardClient - UpdateProgressBarActivity ]", "m_CommStatusHandler()... saveSendAndPlayContentsList( infolistObject )");
			UpdateProgressBarActivity.getServiceBinder(activity).saveSendAndPlayContentsList(infolistObject);
		} catch (RemoteException re) {
			// A failure to send the list is only printed, and nothing here retries it.
			re.printStackTrace();
		}
		
		Log.d("[ ADCGlowBoardClient - UpdateProgressBarActivity ]", "onResume()... ServiceConnection - onServiceConnected() - END");
	}
	
	@Override
	public final void onServiceDisconnected(ComponentName name) {
		Log.d("[ ADCGlowBoardClient - UpdateProgressBarActivity ]", "onResume()... ServiceConnection - onServiceDisconnected() - START");
		Log.d("[ ADCGlowBoardClient - UpdateProgressBarActivity ]", "onResume()...	ServiceConnection - onServiceDisconnected : unregisterCallback() - START");
		
		UpdateProgressBarActivity.disconnectService(activity);
		
		Log.d("[ ADCGlowBoardClient - UpdateProgressBarActivity ]", "onResume()... ServiceConnection - onServiceDisconnected() - END");
	}
};
