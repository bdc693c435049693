/*
 * Shows a horizontal progress dialog while the monitors named in the launching intent are updated
 * through ADCMaintainRunningAppService. onCreate copies the target list from the intent. Each
 * onResume binds to the service with a new UpdateProgressBarConnection, queues a message on
 * commStatusHandler, builds and shows a fresh dialog, and takes CPU, Wi-Fi and screen locks.
 * onPause undoes all of this, and if the dialog shows a transfer partway done it finishes the
 * activity and stops service communication. Static accessors let the helper handler, callback and
 * connection objects, each built with this activity, reach its private binder, callback and retry
 * count.
 */
package kr.co.jaldaro.service;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.WindowManager;

import java.util.ArrayList;

import kr.co.jaldaro.R;
import kr.co.jaldaro.application.ADCGlowBoardApplication;

import unnamed.DialogHelper;
import unnamed.AppUtils2;
import unnamed.CommStatusHandler;
import unnamed.GlowBoardConMgr;
import unnamed.PowerSaveModeControl;
import unnamed.ProgressBarCheckHandler;
import unnamed.AppUpdateCallback;
import unnamed.ServiceCallbackAdapter;
import unnamed.ToastMessageHandler;
import unnamed.UpdateDialogHandler;
import unnamed.UpdateProgressBarConnection;

/**
 * 업데이트 커스텀 프로그래스바 액티비티 
 */
public class UpdateProgressBarActivity extends AppCompatActivity {
	
	// 서비스 핸들러로부터 수신된 메시지 객체
    public Message message = null;
    
    private AlertDialog alertDialog = null;
    
    /**
     * Rebuilt in every onResume and dismissed in onStop. onPause reads it without a null check, so
     * it relies on onResume having run first.
     */
    public ProgressDialog progressDialog = null;
   
    public int progressValue = 0;
    
    // 업데이트 Progress 대화상자의 상태에 대한 표시 변수들
    public int totalSize = 0;
    public int failCount = 0;
    
    /**
     * Created lazily on the first onResume and kept afterwards. Its locks are taken in each
     * onResume and released in each onPause.
     */
    private PowerSaveModeControl powerSaveModeControl = null;
    
    // ADCMaintainRunningAppService 바인딩 객체
    private GlowBoardConMgr serviceBinder = null;
	
    // 서비스로부터 수신된 메시지를 이 액티비티로 전달받기 위한 서비스스레드 연결 객체
	private ServiceConnection serviceConnection = null;	
    
    // 업데이트할 디바이스의 리스트
	public ArrayList<String> updateList = null;
	
	// Registration callback object
    private AppUpdateCallback callback = new ServiceCallbackAdapter(this);
	
    // UI 스레드 핸들러 객체로서 서비스로부터 명령 메시지를 수신하고 각각의 처리모듈을 호출한다.
    public Handler handler = new ToastMessageHandler(this);
    
    /**
     * Changed only through incrementRetryCount, and never reset in this class.
     */
    private int retryCount = 0;
    
    // Thread to update comm status
    public Handler commStatusHandler = new CommStatusHandler(this);
    
    // Handler for ProgressBar Status Check
    public Handler progressBarCheckHandler = new ProgressBarCheckHandler(this);
    
    public Handler serviceHandler = new UpdateDialogHandler(this);
    
    // Home Key 눌렸다 !!!
    private boolean homeKeyPressed = false;

	/**
	 * 생성자
	 */
	public UpdateProgressBarActivity() {
		super();
		Log.d("[ ADCGlowBoardClient - UpdateProgressBarActivity ]", "UpdateProgressBarActivity() - 생성자 - START");
		
		this.alertDialog = null;

		Log.d("[ ADCGlowBoardClient - UpdateProgressBarActivity ]", "UpdateProgressBarActivity() - 생성자 - END");
	}
	
	/**
	 * The static accessors take the activity as an argument and read or write its private fields
	 * directly.
	 */
	public static int getRetryCount(UpdateProgressBarActivity theActivity) {
		return theActivity.retryCount;
    }
	
	public static GlowBoardConMgr getServiceBinder(UpdateProgressBarActivity theActivity) {
		return theActivity.serviceBinder;
	}
	
	/**
	 * Returns the value just stored, so a caller can assign and use the binder in one expression.
	 */
	public static GlowBoardConMgr setServiceBinder(UpdateProgressBarActivity theActivity, GlowBoardConMgr someBinder) {
		theActivity.serviceBinder = someBinder;
		return theActivity.serviceBinder;
	}
	
	public static AppUpdateCallback getCallback(UpdateProgressBarActivity theActivity) {
		return theActivity.callback;
	}
	
	/**
	 * Stops communication and unregisters the callback before dropping the binder. A
	 * RemoteException from either call is printed, and the binder is still cleared. The method
	 * does nothing when the binder is already null, so calling it from both onPause and
	 * disconnectService is harmless.
	 */
	private void releaseServiceBinding() {
		if (null != serviceBinder) {
			Log.d("[ ADCGlowBoardClient - UpdateProgressBarActivity ]", "onResume()...\tServiceConnection - onServiceDisconnected : " + "unregisterCallback() - START");
			try {
				// 등록했던 Callback 객체를 해제한다
				serviceBinder.stopAllCommNow();
				serviceBinder.unregisterCallback(callback);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			Log.d("[ ADCGlowBoardClient - UpdateProgressBarActivity ]", "onResume()...\tServiceConnection - onServiceDisconnected : " + "unregisterCallback() - END");
			Log.d("[ ADCGlowBoardClient - UpdateProgressBarActivity ]", "onResume()...\tServiceConnection - onServiceDisconnected() - START");
			serviceBinder = null;
		}
	}
	
	/**
	 * Static entry point into the private releaseServiceBinding.
	 */
	public static void disconnectService(UpdateProgressBarActivity theActivity) {
		theActivity.releaseServiceBinding();
	}
	
	/**
	 * this methods increments count of retrying to Connect to Monitor
	 * 
	 * @param theActivity
	 * @return int retryCount
	 */
	public static int incrementRetryCount(UpdateProgressBarActivity theActivity) {
		// Post-increment returns the old count: a count of 0 returns 0 and leaves 1 stored.
		return theActivity.retryCount++;
	}
	
	/**
	 * 기본 Back 키 사용하지 않음 
	 */
	@Override
	public void onBackPressed() {
		// super is not called, so the Back key does nothing while this activity is shown.
		Log.d("[ ADCGlowBoardClient - UpdateProgressBarActivity ]", "onBackPressed() - START");
		
		Log.d("[ ADCGlowBoardClient - UpdateProgressBarActivity ]", "onBackPressed() - END");
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(null);
		Log.d("[ ADCGlowBoardClient - UpdateProgressBarActivity ]", "onCreate() - START");
		
		AppUtils2.setFullScreen(this, false);
		
		Log.d("[ ADCGlowBoardClient - UpdateProgressBarActivity ]", "onCreate()... Application 객체 사용준비");
		getApplicationContext();
		
		// 업데이트 리스트에 기록된 모니터를 대상으로 업데이트 수행한다.
		if (null == updateList) updateList = new ArrayList<String>();
		else updateList.clear();
		
		Intent intent = getIntent();
		// The launching intent must carry a string list under this key. A missing extra yields
		// null, and addAll(null) throws a NullPointerException.
		updateList.addAll(intent.getStringArrayListExtra(ADCGlowBoardApplication.UPDATE_LIST_ACTION));
		
		Log.d("[ ADCGlowBoardClient - UpdateProgressBarActivity ]", "onCreate() - mUpdateList.size() : " + updateList.size());
		for (int i = 0; i < updateList.size(); i++) {
			Log.d("[ ADCGlowBoardClient - UpdateProgressBarActivity ]", "onCreate() - mUpdateList [ "+i+" ] : " + updateList.get(i));
		}
		
		// 화면 켜짐 유지
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		Log.d("[ ADCGlowBoardClient - UpdateProgressBarActivity ]", "onCreate() - END");
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d("[ ADCGlowBoardClient - UpdateProgressBarActivity ]", "onDestroy() - START");
		
		// By this point onPause has normally unbound and cleared the connection, so this only acts
		// if the connection is still set. Any exception from unbindService is swallowed.
		try {
			if (null != serviceConnection) {
				unbindService(serviceConnection);
				serviceConnection = null;
			}
		} catch(Exception e) {}
		
		Log.d("[ ADCGlowBoardClient - UpdateProgressBarActivity ]", "onDestroy() - END");
	}

	@Override
    public void onPause() {
        super.onPause();
        
        Log.d("[ ADCGlowBoardClient - UpdateProgressBarActivity ]", "onPause() - START");
        
        // homeKeyPressed is only logged and reset here; it does not change what the rest of
        // onPause does.
        if (homeKeyPressed) {
        	Log.d("[ ADCGlowBoardClient - UpdateProgressBarActivity ]", "onUserLeaveHint() - Home Key 눌렸다 !!!컨텐츠 전송 도중에 액티비티 내려가는 상황");
        	homeKeyPressed = !homeKeyPressed;
        }
        
        int currentValue = progressDialog.getProgress();
        int maxValue = progressDialog.getMax();
        // Example: progress 40 of 100 finishes the activity, while 100 of 100 or 0 keeps it.
        // Because onResume starts the dialog at 1 of 100, a pause before any progress update also
        // meets this test.
        if ((currentValue > 0) && (maxValue > 0)) {
			if (currentValue != maxValue) {
				Log.d("[ ADCGlowBoardClient - UpdateProgressBarActivity ]", "onPause() - 현재 대화상자 띄운 액티비티 종료..");
				// finish() only requests closing. The rest of onPause still runs, and this
				// stopAllCommNow comes before the one in releaseServiceBinding.
				finish();
				
				Log.d("[ ADCGlowBoardClient - UpdateProgressBarActivity ]", "onPause() - 컨텐츠 전송 도중에 액티비티 내려가는 상황 : stopAllCommNow()");
				try {
					if (null != serviceBinder) serviceBinder.stopAllCommNow();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
        }
        
        // Drops any queued messages with what 0 on both handlers. onResume re-queues one only on
        // commStatusHandler.
        commStatusHandler.removeMessages(0);
        Log.d("[ ADCGlowBoardClient - UpdateProgressBarActivity ]", "onPause()... m_CommStatusHandler 중단..");
        
        progressBarCheckHandler.removeMessages(0);
        Log.d("[ ADCGlowBoardClient - UpdateProgressBarActivity ]", "onPause()... mProgressBarCheckHandler 중단..");
        
        // 메인 서비스에 연결된 인터페이스를 끊는다
        releaseServiceBinding();
        
		// Unbinding comes after releaseServiceBinding, so the callback is unregistered while the
		// binder reference is still held. Clearing the field makes the next onResume build a new
		// connection.
		if (null != serviceConnection) {
			unbindService(serviceConnection);
			serviceConnection = null;
			Log.d("[ ADCGlowBoardClient - UpdateProgressBarActivity ]", "onPause()... unbindService()... conn : null");
		}
		
		// Each lock taken in onResume is released here, but the control object is kept for the
		// next resume.
		if (null != powerSaveModeControl) {
			// Power 에 대한 초기 설정값으로 리스토어한다.
			powerSaveModeControl.releaseScreenLock();
			
			powerSaveModeControl.releaseCpuLock();
			
			powerSaveModeControl.releaseWifiLock();
			
			Log.d("[ ADCGlowBoardClient - UpdateProgressBarActivity ]", "onPause()... PowerSaveModeControl - " + "WakeLockRestore 시작 ");
		}
        
        Log.d("[ ADCGlowBoardClient - UpdateProgressBarActivity ]", "onPause() - END");
    }
	
	@Override
	protected void onRestart() {
		super.onRestart();
		
		Log.d("[ ADCGlowBoardClient - UpdateProgressBarActivity ]", "onRestart() - START");
		
		Log.d("[ ADCGlowBoardClient - UpdateProgressBarActivity ]", "onRestart() - END");
	}

	@Override
    public void onResume() {
        super.onResume();
        
        Log.d("[ ADCGlowBoardClient - UpdateProgressBarActivity ]", "onResume() - START");
        
        // serviceConnection is null after every onPause, so each resume binds with a new
        // connection object.
        if (null == serviceConnection)
        	serviceConnection = new UpdateProgressBarConnection(this);
        
        if (null != serviceConnection) {
        	// 액티비티 생성시 서비스 연결, 액티비티 소멸시 서비스 연결 해제를 반복 수행해야 한다.
        	Intent intent = new Intent(this, ADCMaintainRunningAppService.class);
        	// ADCMaintainRunningAppService 인터페이스에 연결 Activity 생성시, Binding 서비스 작업을 수행할 영역
        	boolean bBindResult = bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
			Log.d("[ ADCGlowBoardClient - UpdateProgressBarActivity ]", "onResume()... bind service result : "+bBindResult);			
	        
			Log.d("[ ADCGlowBoardClient - UpdateProgressBarActivity ]", "onResume()... m_CommStatusHandler.sendEmptyMessage()");
	        // Queues one empty message with what 0; onPause removes it if it is still pending.
	        commStatusHandler.sendEmptyMessage(0);
        } else {
        	Log.d("[ ADCGlowBoardClient - HomeActivity ]", "onResume()... conn : null");
        }
        
        // A new dialog is created on each resume because onStop dismisses the previous one.
        progressDialog = new ProgressDialog(this);
        progressDialog.setIcon(R.mipmap.ic_jaldaro_icon);
        progressDialog.setTitle(getString(R.string.strMessage_alert_title));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(getString(R.string.str_msg_initial_downloading));

        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // The dialog starts at 1 of 100, which the partway test in onPause already counts as a
        // transfer in progress.
        progressDialog.setProgress(1);
        progressDialog.setMax(100);
        // The format prints the current and maximum progress values as byte counts.
        progressDialog.setProgressNumberFormat("%1d bytes / %2d bytes");

		// params is built but never passed to anything. The dialog window is set up by
		// showDialog alone.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();

		params.width = 1000;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;

		DialogHelper.showDialog(progressDialog, getWindow());

        // 인터럽트 없이 실행을 유지해야 하는 시간이 긴 경우는 Wake Lock 을 이용하여 Screen 을 On 상태로 유지해야 한다.
        if (null == powerSaveModeControl) {
        	Log.d("[ ADCGlowBoardClient - UpdateProgressBarActivity ]", "onResume()... PowerSaveModeControl - " + "WakeLockStart 시작 - mPowerSaveMode 객체생성");
        	// Built once with the application context and reused on later resumes.
        	powerSaveModeControl = new PowerSaveModeControl(getApplicationContext());
        } else Log.d("[ ADCGlowBoardClient - UpdateProgressBarActivity ]", "onResume()... PowerSaveModeControl - " + "WakeLockStart 시작 ");
        
        // Wake Lock 모드 설정
        powerSaveModeControl.acquireCpuLock();
        // The CPU, Wi-Fi and screen locks taken here match the three releases in onPause.
        powerSaveModeControl.acquireWifiLock();
        powerSaveModeControl.acquireScreenLock();
        
        Log.d("[ ADCGlowBoardClient - UpdateProgressBarActivity ]", "onResume() - END");
    }

	@Override
	public void onStart() {
		super.onStart();
		
		Log.d("[ ADCGlowBoardClient - UpdateProgressBarActivity ]", "onStart() - START");

		Log.d("[ ADCGlowBoardClient - UpdateProgressBarActivity ]", "onStart() - END");
	}

	@Override
    public void onStop() {
		super.onStop();
		
        Log.d("[ ADCGlowBoardClient - UpdateProgressBarActivity ]", "onStop() - START");
        
		if (progressDialog != null) {
			Log.d("[ ADCGlowBoardClient - UpdateProgressBarActivity ]", "ProgressDialog - dismiss");
			// Dismissed on every stop; the next onResume builds a replacement rather than reusing
			// this one.
			progressDialog.dismiss();
		}
		
		Log.d("[ ADCGlowBoardClient - UpdateProgressBarActivity ]", "onStop() - END");
	}
	
	@Override
    protected void onUserLeaveHint() {
        // Android calls onUserLeaveHint just before onPause when the user leaves by choice, such
        // as with the Home key, so the flag set here is seen by the following onPause.
        super.onUserLeaveHint();
        
        Log.d("[ ADCGlowBoardClient - UpdateProgressBarActivity ]", "onUserLeaveHint() - START");
        
        // HOME KEY 가 눌렸던 것이므로 전달
        homeKeyPressed = true;
        Log.d("[ ADCGlowBoardClient - UpdateProgressBarActivity ]", "onUserLeaveHint() - Home Key 눌렸다 !!!");
        
        Log.d("[ ADCGlowBoardClient - UpdateProgressBarActivity ]", "onUserLeaveHint() - END");
    }
}
