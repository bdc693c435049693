/*
 * Polls the bound service's connection status every 2 seconds while the progress dialog waits for
 * a device, and moves the activity on to the next stage. Each message reads the binder again from
 * the activity. A status of 1 updates the dialog, hands the service's send-and-play list back to
 * it as the file list, and starts the progress poller, which ends this loop. A status of 2 starts
 * communication on the first retry and gives up after enough retries by stopping communication and
 * messaging the activity's serviceHandler. Every other path, including a null binder, queues the
 * next poll.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import kr.co.jaldaro.service.UpdateProgressBarActivity;

public final class CommStatusHandler extends Handler {
	/**
	 * Activity whose dialog, handlers and retry counter this handler reads and changes; its
	 * progressDialog and handlers must exist before the first message arrives.
	 */
	private UpdateProgressBarActivity activity;

	public CommStatusHandler(UpdateProgressBarActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		Log.d("[ ADCGlowBoardClient - UpdateProgressBarActivity ]", "m_CommStatusHandler()... START ");
		// A null binder means the service is not bound yet, so the code skips to the 2 s
		// reschedule at the end and checks again.
		if (UpdateProgressBarActivity.getServiceBinder(activity)  != null) {
			Log.d("[ ADCGlowBoardClient - UpdateProgressBarActivity ]", "m_CommStatusHandler()... mIBind 실행가능.. ");
			try {
				if (UpdateProgressBarActivity.getServiceBinder(activity).getConnectionStatus() == 1) {
					Log.d("[ ADCGlowBoardClient - UpdateProgressBarActivity ]", "m_CommStatusHandler()... 현재상태 : COMM_STATUS_CONNECTED - connected 화면 보이기");
					activity.progressDialog.setMax(100);
					activity.progressDialog.setProgress(0);
					activity.progressDialog.setMessage(activity.getString(R.string.message_connected_success));
					Log.d("[ ADCGlowBoardClient - UpdateProgressBarActivity ]", "mProgressBarCheckHandler - 디바이스 연결되었습니 메세지 - max : 100 - progress : 0");

					new SendFileListParcelable();
					Log.d("[ ADCGlowBoardClient - UpdateProgressBarActivity ]", "m_CommStatusHandler()... SendFileListParcelable 객체생성 ");
					Log.d("[ ADCGlowBoardClient - UpdateProgressBarActivity ]", "m_CommStatusHandler()... getSendAndPlayContentsList() ==> setFileList2Service()");
					// The service's own send-and-play list is read and handed back as the file
					// list, both through the binder, so a RemoteException from either call lands
					// in the outer catch and the status poll is rescheduled.
					UpdateProgressBarActivity.getServiceBinder(activity).setFileList2Service(UpdateProgressBarActivity.getServiceBinder(activity).getSendAndPlayContentsList());

					// Connected: hand over to the progress bar polling and stop polling the status
					activity.progressBarCheckHandler.sendEmptyMessageDelayed(0, 3 * 500);
					return;
				} else {
					if (UpdateProgressBarActivity.getServiceBinder(activity).getConnectionStatus() == 2) {
						// Communication is started only while the retry count is 0 or less, so it
						// starts once and later polls just wait for the connection.
						if (UpdateProgressBarActivity.getRetryCount(activity) <= 0) {
							Log.d("[ ADCGlowBoardClient - UpdateProgressBarActivity ]", "m_CommStatusHandler()... 현재상태 : COMM_STATUS_DISCONNECTED - HOTSPOT 연결시도");
							activity.progressDialog.setMax(100);
							activity.progressDialog.setProgress(0);
							activity.progressDialog.setMessage(activity.getString(R.string.message_finding_device));
							Log.d("[ ADCGlowBoardClient - UpdateProgressBarActivity ]", "mProgressBarCheckHandler - 디바이스 찾는중 메세지 - max : 100 - progress : 0");
							try {
								UpdateProgressBarActivity.getServiceBinder(activity).startAllCommNow();
							} catch (RemoteException e) {
								e.printStackTrace();
								DialogHelper.showToast(activity.getApplicationContext(), activity.getString(R.string.toast_communication_fail), Toast.LENGTH_SHORT);
								activity.serviceHandler.sendEmptyMessage(0);
								// On failure the loop ends without rescheduling, and the
								// serviceHandler message takes over.
								return;
							}
						}
						UpdateProgressBarActivity.incrementRetryCount(activity);
						// If the count starts at 0, the twentieth poll that finds status 2 gives
						// up, about 38 s after the first at 2 s apart.
						if (UpdateProgressBarActivity.getRetryCount(activity) >= 20) {
							Log.d("[ ADCGlowBoardClient - UpdateProgressBarActivity ]", "m_CommStatusHandler()... 현재상태 : COMM_STATUS_DISCONNECTED - m_nSendActivityFlagCnt :20회 이상 발생 !! 캔버스 연결실패 처리시작 !!!");
							UpdateProgressBarActivity.getServiceBinder(activity).stopAllCommNow();
							DialogHelper.showToast(activity.getApplicationContext(), activity.getString(R.string.message_hotspot_searching_failed), Toast.LENGTH_SHORT);
							activity.serviceHandler.sendEmptyMessage(0);
							return;
						}
					}
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		// Reached for a null binder, a status other than 1 or 2, status 2 under the retry limit,
		// or a RemoteException from the outer block; the next check runs 2000 ms later.
		activity.commStatusHandler.sendEmptyMessageDelayed(0, 2 * 1000);
		Log.d("[ ADCGlowBoardClient - UpdateProgressBarActivity ]", "m_CommStatusHandler()... END ");
	}
}
