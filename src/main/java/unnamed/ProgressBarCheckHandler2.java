/*
 * Polls the bound service's transfer progress while connected and turns it into the activity's
 * progress values and status messages. Each poll reads the total and transferred byte counts and
 * the failed-send count, and scales the sizes into int range for counterB and progressValue. It
 * then finishes when the sizes are equal, gives up after more than 3 failed sends, retries after
 * 1.5 seconds, or keeps polling every 0.5 seconds. Finishing and giving up both stop communication
 * and send what 1 or what 0 to updateHandler after 2 seconds, which ends the loop. Only what 0 is
 * handled; other codes neither update nor reschedule.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import kr.co.jaldaro.application.ADCGlowBoardApplication;
import kr.co.jaldaro.service.UpdateSettingsProgressBarActivity;

// 네트워크 주기 체크
// 캔버스 연결후 -> 캔버스 폴더 스캔 → 전송 프로그레스바 등록
public final class ProgressBarCheckHandler2 extends Handler {
	private UpdateSettingsProgressBarActivity activity;
	
	public ProgressBarCheckHandler2(UpdateSettingsProgressBarActivity ourActivity) {
		activity = ourActivity;
	}

	@Override 
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		Log.d("[ ADCGlowBoardClient - UpdateSettingsProgressBarActivity ]", "mProgressBarCheckHandler - START");
		
		if (msg.what == 0) {
			Log.d("[ ADCGlowBoardClient - UpdateSettingsProgressBarActivity ]", "mProgressBarCheckHandler - START - id : " + msg.what);
			
			// With no binder yet, or with a status other than 1, the poll only reschedules after
			// 500 ms.
			if (UpdateSettingsProgressBarActivity.getServiceBinder(activity) != null) {
				try {
					System.out.println("status>>>>>>>>::status"+UpdateSettingsProgressBarActivity.getServiceBinder(activity).getConnectionStatus());
					if (UpdateSettingsProgressBarActivity.getServiceBinder(activity).getConnectionStatus() == 1) {
						// 총 파일사이즈
						Long aTotalProgressValue = UpdateSettingsProgressBarActivity.getServiceBinder(activity).getProgressBarTotalFileSize();
						// 트랜스퍼 사이즈
						Long aCurrentProgressValue = UpdateSettingsProgressBarActivity.getServiceBinder(activity).getProgressBarTransferSize();
						// Overwritten from the service on every connected poll; this value picks
						// the retry and give-up branches below.
						activity.counterC = UpdateSettingsProgressBarActivity.getServiceBinder(activity).getRemainedRetrySendContentsCount();
						
						Log.d("[ ADCGlowBoardClient - UpdateSettingsProgressBarActivity ]", "mProgressBarCheckHandler - ProgressBar Total FileSize 업데이트 - 최초 Long값 : " + aTotalProgressValue);
						Log.d("[ ADCGlowBoardClient - UpdateSettingsProgressBarActivity ]", "mProgressBarCheckHandler - ProgressBar Transfer Size 업데이트 - 최초 Long값 : " + aCurrentProgressValue);
						Log.d("[ ADCGlowBoardClient - UpdateSettingsProgressBarActivity ]", "mProgressBarCheckHandler - Contents 전송 실패 발생 카운트 : " + activity.counterC);
						
						// Values outside int range are scaled down by a common factor, as in
						// ProgressBarCheckHandler, so they fit the dialog. A null Long would throw
						// NullPointerException here as well.
						long aScale = Math.max(Math.max(aTotalProgressValue, aCurrentProgressValue) / Integer.MAX_VALUE, 0) + 1;
						// Worked example: 5,000,000,000 divided by Integer.MAX_VALUE
						// (2,147,483,647) is 2, so aScale is 3. counterB becomes 1,666,666,666,
						// and a transferred 1,000,000,000 becomes 333,333,333. Sizes up to
						// Integer.MAX_VALUE give aScale 1 and pass unchanged. The Math.max with 0
						// keeps very negative values from giving a scale of 0 or less.
						activity.counterB = (int) (aTotalProgressValue / aScale);
						activity.progressValue = (int) (aCurrentProgressValue / aScale);
						
						Log.d("[ ADCGlowBoardClient - UpdateSettingsProgressBarActivity ]", "mProgressBarCheckHandler - ProgressBar Total FileSize 업데이트 : " + activity.counterB);
						Log.d("[ ADCGlowBoardClient - UpdateSettingsProgressBarActivity ]", "mProgressBarCheckHandler - ProgressBar Transfer Size 업데이트 : " + activity.progressValue);
						
						// Nothing is shown until the service reports a positive total; until then
						// the poll just reschedules.
						if( activity.counterB > 0 && activity.progressValue >=0 ) {
							StyledSpan.show(activity, UpdateSettingsProgressBarActivity.isOnlineModeActivation(activity) ? activity.getString(R.string.contents_verify_online) : activity.getString(R.string.contents_verify_offline), ADCGlowBoardApplication.currentActivity.getWindow());
							
							// 콘텐츠 전송완료시
							if (aTotalProgressValue.longValue() == aCurrentProgressValue.longValue()) {
								Log.d("[ ADCGlowBoardClient - UpdateSettingsProgressBarActivity ]", "mProgressBarCheckHandler - 컨텐츠 전송완료 : stopAllCommNow()");
								UpdateSettingsProgressBarActivity.getServiceBinder(activity).stopAllCommNow();
								activity.updateHandler.sendEmptyMessageDelayed(1, 2000);
								return;	// 더이상 핸들러 반복수행안되게 return으로 빠져나간다!
							}
                                                        else if( activity.counterC > 0 ) {
                                                        	// 3번 초과 컨텐츠 전송실패시는 모두 연결종료한다.!
                                                                if( activity.counterC > 3 ) {
                                                                        // Example: a counterC of 4 is above 3, so the
                                                                        // failure text for the current online or offline
                                                                        // mode is shown and the transfer is abandoned.
                                                                        // Values 1 to 3 take the retry branch below.
                                                                        StyledSpan.show(activity, UpdateSettingsProgressBarActivity.isOnlineModeActivation(activity) ? activity.getString(R.string.contents_verify_fail_online) : activity.getString(R.string.contents_verify_fail_offline), ADCGlowBoardApplication.currentActivity.getWindow());
                                                                        // Reset only in the activity before the what-0
                                                                        // message; the service's own count is not changed
                                                                        // here.
                                                                        activity.counterC = 0;      // Contents 전송 실패 카운트 초기화
                                                                        Log.d("[ ADCGlowBoardClient - UpdateSettingsProgressBarActivity ]", "mProgressBarCheckHandler - 컨텐츠 전송 3회 실패 : stopAllCommNow()");
                                                                        UpdateSettingsProgressBarActivity.getServiceBinder(activity).stopAllCommNow();
                                                                        activity.updateHandler.sendEmptyMessageDelayed(0, 2000);
                                                                        return; // 더이상 핸들러 반복수행안되게 return으로 빠져나간다!
                                                                }
                                                                else {
                                                                        // Shows the failed-send count against 3, for example
                                                                        // "( 2 / 3 )", and polls again after 1.5 seconds
                                                                        // instead of the usual 0.5.
                                                                        StyledSpan.show(activity, activity.getString(R.string.contents_verify_fail) + " ( " + activity.counterC + " / 3 )", ADCGlowBoardApplication.currentActivity.getWindow());
                                                                        activity.progressBarCheckHandler.sendEmptyMessageDelayed(0, 1500);
                                                                        return; // 더이상 핸들러 반복수행안되게 return으로 빠져나간다!
                                                                }
                                                        }
                                                        else {
                                                        	// 두개값이 같지 않을때는 프로그래스바 보여주기
                                                                StyledSpan.show(activity, UpdateSettingsProgressBarActivity.isOnlineModeActivation(activity) ? activity.getString(R.string.contents_verify_online) : activity.getString(R.string.contents_verify_offline), ADCGlowBoardApplication.currentActivity.getWindow());
                                                        }
						} // 총파일 사이즈가 있는 경우
					} // 연결상태 connected 일때 경우
				}
				catch (RemoteException e) {
					// A RemoteException is only printed, and the poll still reschedules below.
					e.printStackTrace();
				}
			}
			
			
			Log.d("[ ADCGlowBoardClient - UpdateSettingsProgressBarActivity ]", "mProgressBarManageHandler - NEXT111 - id : " + msg.what);
			// The default 500 ms reschedule, reached by every what-0 poll that did not return
			// earlier.
			activity.progressBarCheckHandler.sendEmptyMessageDelayed(0, 500);
		}
		
		Log.d("[ ADCGlowBoardClient - UpdateSettingsProgressBarActivity ]", "mProgressBarManageHandler - END");
	}
}
