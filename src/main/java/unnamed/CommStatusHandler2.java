/*
 * Polls the bound service's connection status every 2 seconds to decide whether to start, continue
 * or give up a connection attempt for the settings update. A connected status sends the settings
 * path to the service and hands control to progressBarCheckHandler, which ends this loop. A
 * disconnected status starts the service's communication once and counts retries until the limit
 * ends the screen through updateHandler. Any other status, a missing binder or a RemoteException
 * only schedules the next poll.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import kr.co.jaldaro.application.ADCGlowBoardApplication;
import kr.co.jaldaro.service.UpdateSettingsProgressBarActivity;

//네트워크 주기 체크
// 서비스에서 네트워크 연결상태값을 가져와서 판별한다
public final class CommStatusHandler2 extends Handler {
	private UpdateSettingsProgressBarActivity activity;
	
	public CommStatusHandler2(UpdateSettingsProgressBarActivity ourActivity) {
		activity = ourActivity;
	}

	@Override 
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		Log.d("[ ADCGlowBoardClient - UpdateSettingsProgressBarActivity ]", "m_CommStatusHandler()... START ");
		
		// Until the service connection callback stores a binder, this is null and the method goes
		// straight to rescheduling itself.
		if (UpdateSettingsProgressBarActivity.getServiceBinder(activity) != null) {
			Log.d("[ ADCGlowBoardClient - UpdateSettingsProgressBarActivity ]", "m_CommStatusHandler()... mIBind 실행가능.. ");
			try {
				// 1: 연결됨, 2: 연결끊김
				if (UpdateSettingsProgressBarActivity.getServiceBinder(activity).getConnectionStatus() == 1) {
					Log.d("[ ADCGlowBoardClient - UpdateSettingsProgressBarActivity ]", "m_CommStatusHandler()... 현재상태 : COMM_STATUS_CONNECTED - connected 화면 보이기");
					StyledSpan.show(activity, activity.getString(R.string.comm_verify_connected), ADCGlowBoardApplication.currentActivity.getWindow());
					Log.d("[ ADCGlowBoardClient - UpdateSettingsProgressBarActivity ]", "mProgressBarCheckHandler - 디바이스 연결되었습니 메세지 - max : 100 - progress : 0");
					SendFileListParcelable infolistObject = new SendFileListParcelable();
					Log.d("[ ADCGlowBoardClient - UpdateSettingsProgressBarActivity ]", "m_CommStatusHandler()... SendFileListParcelable 객체생성 ");
					
					Log.d("[ ADCGlowBoardClient - UpdateSettingsProgressBarActivity ]", "m_CommStatusHandler()... send settings() ==> setFileList2Service()");
					// The settings path goes to the service first. The progress checker starts 1.5
					// seconds later, and this handler does not reschedule itself.
					UpdateSettingsProgressBarActivity.getServiceBinder(activity).setSettingsPath2Service(activity.settingsPath);
					activity.progressBarCheckHandler.sendEmptyMessageDelayed(0, 1500);
					return;
				}
				else if (UpdateSettingsProgressBarActivity.getServiceBinder(activity).getConnectionStatus() == 2) {
					// The startAllCommNow request is sent only on the first disconnected poll, while
					// the retry count is still 0 or below.
					if (UpdateSettingsProgressBarActivity.getRetryCount(activity) <= 0) {
						Log.d("[ ADCGlowBoardClient - UpdateSettingsProgressBarActivity ]", "m_CommStatusHandler()... 현재상태 : COMM_STATUS_DISCONNECTED - HOTSPOT 연결시도");
						StyledSpan.show(activity, activity.getString(R.string.comm_verify_search), ADCGlowBoardApplication.currentActivity.getWindow());
						Log.d("[ ADCGlowBoardClient - UpdateSettingsProgressBarActivity ]", "mProgressBarCheckHandler - 디바이스 찾는중 메세지 - max : 100 - progress : 0");
						//디바이스 Scan Connect Start
						try {
							// A RemoteException here has its own catch, so the user sees the
							// disconnect-failure toast and updateHandler gets what 0. The outer
							// catch would only keep polling.
							UpdateSettingsProgressBarActivity.getServiceBinder(activity).startAllCommNow();
						}
						catch (RemoteException e) {
							e.printStackTrace();
							
							Toast.makeText(activity, activity.getString(R.string.comm_verify_fail_disconnect), Toast.LENGTH_SHORT).show();
							activity.updateHandler.sendEmptyMessage(0);
							return;
						}
					}
					
					// Worked example: if the count starts at 0, the first disconnected poll starts
					// communication and raises the count to 1. Later polls only raise it, so the
					// 20th disconnected poll reaches 20, about 40 seconds at the 2-second
					// interval.
					UpdateSettingsProgressBarActivity.incrementRetryCount(activity);
					
					if (UpdateSettingsProgressBarActivity.getRetryCount(activity) >= 20) {
						Log.d("[ ADCGlowBoardClient - UpdateSettingsProgressBarActivity ]", "m_CommStatusHandler()... 현재상태 : COMM_STATUS_DISCONNECTED - m_nSendActivityFlagCnt :20회 이상 발생 !! 캔버스 연결실패 처리시작 !!!");
						// Stops the service's communication before the failure toast and the
						// what-0 message, and the return ends polling.
						UpdateSettingsProgressBarActivity.getServiceBinder(activity).stopAllCommNow();
						
						Toast.makeText(activity, activity.getString(R.string.comm_verify_fail_connection), Toast.LENGTH_SHORT).show();
						activity.updateHandler.sendEmptyMessage(0);
						return;
					}
				}
			}
			catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		
		// Reached for a missing binder, an unknown status, a caught RemoteException or a
		// disconnected poll below the limit.
		activity.commStatusHandler.sendEmptyMessageDelayed(0, 2000);
		Log.d("[ ADCGlowBoardClient - UpdateSettingsProgressBarActivity ]", "m_CommStatusHandler()... END ");
	}
}
