/*
 * Polls the bound service for transfer progress and mirrors it in the activity's progress dialog
 * once the status poller has started it. Each message with what 0 reads the total size, the
 * transferred size and the remaining retry count from the binder, scales the sizes into int range,
 * and then either ends the transfer or queues the next poll. Completion, or more than 3 failures,
 * stops communication and messages the activity's serviceHandler 2 s later. Otherwise the next
 * poll follows in 500 ms, or in 1500 ms while failures are being shown. The scaled sizes and the
 * fail count are stored on the activity.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import kr.co.jaldaro.service.UpdateProgressBarActivity;

public final class ProgressBarCheckHandler extends Handler {
	private UpdateProgressBarActivity activity;

	public ProgressBarCheckHandler(UpdateProgressBarActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		Log.d("[ ADCGlowBoardClient - UpdateProgressBarActivity ]", "mProgressBarCheckHandler - START");
		// A message with any other what only logs and is not rescheduled, so it neither starts nor
		// continues the poll.
		if (msg.what == 0) {
			Log.d("[ ADCGlowBoardClient - UpdateProgressBarActivity ]", "mProgressBarCheckHandler - START - id : " + msg.what);
			if (UpdateProgressBarActivity.getServiceBinder(activity) != null) {
				try {
					Long lProgressTotal = UpdateProgressBarActivity.getServiceBinder(activity).getProgressBarTotalFileSize();
					Long lProgressTransfer = UpdateProgressBarActivity.getServiceBinder(activity).getProgressBarTransferSize();
					// The fail count is overwritten from the service on every poll, so it shows
					// the service's count and does not add up here.
					activity.failCount = UpdateProgressBarActivity.getServiceBinder(activity).getRemainedRetrySendContentsCount();
					Log.d("[ ADCGlowBoardClient - UpdateProgressBarActivity ]", "mProgressBarCheckHandler - ProgressBar Total FileSize 업데이트 - 최초 Long값 : " + lProgressTotal);
					Log.d("[ ADCGlowBoardClient - UpdateProgressBarActivity ]", "mProgressBarCheckHandler - ProgressBar Transfer Size 업데이트 - 최초 Long값 : " + lProgressTransfer);
					Log.d("[ ADCGlowBoardClient - UpdateProgressBarActivity ]", "mProgressBarCheckHandler - Contents 전송 실패 발생 카운트 : " + activity.failCount);
					// Sizes beyond int range, about 2 GB, are scaled down by a common factor
					// so they fit the progress dialog.
					long scale = Math.max(Math.max(lProgressTotal, lProgressTransfer) / Integer.MAX_VALUE, 0) + 1;
					activity.totalSize = (int) (lProgressTotal / scale);
					activity.progressValue = (int) (lProgressTransfer / scale);
					Log.d("[ ADCGlowBoardClient - UpdateProgressBarActivity ]", "mProgressBarCheckHandler - ProgressBar Total FileSize 업데이트 : " + activity.totalSize);
					Log.d("[ ADCGlowBoardClient - UpdateProgressBarActivity ]", "mProgressBarCheckHandler - ProgressBar Transfer Size 업데이트 : " + activity.progressValue);
					// Both values at 0 or below are shown as the compression stage. A total at or
					// below 0 with positive progress, or a negative progress, matches neither
					// branch and just polls again.
					if (activity.totalSize <= 0 && activity.progressValue <= 0) {
						activity.progressDialog.setMax(100);
						activity.progressDialog.setProgress(0);
						activity.progressDialog.setMessage(activity.getString(R.string.message_compressing_transfer_files));
						Log.d("[ ADCGlowBoardClient - UpdateProgressBarActivity ]", "mProgressBarCheckHandler - 전송할 컨텐츠 압축중 메세지 - max : 0 - progress : 0");
					} else if (activity.totalSize > 0 && activity.progressValue >= 0) {
						activity.progressDialog.setMax(activity.totalSize);
						activity.progressDialog.setProgress(activity.progressValue);
						Log.d("[ ADCGlowBoardClient - UpdateProgressBarActivity ]", "mProgressBarCheckHandler - 프로그래스바 전송진행값 반영 - max : " + activity.progressDialog.getMax() + " - progress : " + activity.progressDialog.getProgress());
						// Completion compares the unscaled longs, so rounding from the scale
						// cannot make an unfinished transfer look done or hide a finished one.
						if (lProgressTotal.longValue() == lProgressTransfer.longValue()) {
							activity.progressDialog.setMessage(activity.getString(R.string.message_transfer_success));
							Log.d("[ ADCGlowBoardClient - UpdateProgressBarActivity ]", "mProgressBarCheckHandler - 컨텐츠 전송완료 : stopAllCommNow()");
							UpdateProgressBarActivity.getServiceBinder(activity).stopAllCommNow();
							activity.serviceHandler.sendEmptyMessageDelayed(0, 2 * 1000);
							return;
						}
						// Failures are checked only while the transfer is incomplete; a count of 1
						// to 3 shows the count out of 3 and polls again in 1500 ms, and a count
						// above 3 ends the transfer.
						if (activity.failCount > 0) {
							if (activity.failCount > 3) {
								activity.progressDialog.setMessage(activity.getString(R.string.message_contents_fail2));
								activity.failCount = 0;
								Log.d("[ ADCGlowBoardClient - UpdateProgressBarActivity ]", "mProgressBarCheckHandler - 컨텐츠 전송 3회 실패 : stopAllCommNow()");
								UpdateProgressBarActivity.getServiceBinder(activity).stopAllCommNow();
								activity.serviceHandler.sendEmptyMessageDelayed(0, 2 * 1000);
								return;
							} else {
								activity.progressDialog.setMessage(activity.getString(R.string.message_contents_failed) + " ( " + activity.failCount + " / 3 )");
								activity.progressBarCheckHandler.sendEmptyMessageDelayed(0, 3 * 500);
								return;
							}
						}
						activity.progressDialog.setMessage(activity.getString(R.string.message_start_transfer));
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
			Log.d("[ ADCGlowBoardClient - UpdateProgressBarActivity ]", "mProgressBarManageHandler - NEXT - id : " + msg.what);
			// Reached for a null binder, a RemoteException, the compression stage or normal
			// progress; the next poll runs 500 ms later.
			activity.progressBarCheckHandler.sendEmptyMessageDelayed(0, 500);
		}
		Log.d("[ ADCGlowBoardClient - UpdateProgressBarActivity ]", "mProgressBarManageHandler - END");
	}
}
