/*
 * Keeps the screen, CPU and Wi-Fi awake and holds a binding to ADCMaintainRunningAppService while
 * a settings update runs. onCreate reads the settings path and the online-mode flag from the
 * intent. onResume binds through a new SettingsServiceConnection, queues a message on
 * commStatusHandler, shows a message chosen by the online-mode flag and takes the locks. onPause
 * releases the binding and locks but never finishes the activity, and onStop hides the message.
 * Static accessors give the helper handler, callback and connection objects, each built with this
 * activity, access to its private fields.
 */
package kr.co.jaldaro.service;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import kr.co.jaldaro.R;
import kr.co.jaldaro.application.ADCGlowBoardApplication;

import unnamed.AppUtils2;
import unnamed.CommStatusHandler2;
import unnamed.GlowBoardConMgr;
import unnamed.PowerSaveModeControl;
import unnamed.ProgressBarCheckHandler2;
import unnamed.StyledSpan;
import unnamed.AppUpdateCallback;
import unnamed.RegistrationCallbackAdapter;
import unnamed.SettingsServiceConnection;
import unnamed.ToastMessageHandler2;
import unnamed.UpdateDialogHandler2;

/**
 * 업데이트 커스텀 프로그래스바 액티비티 
 */
public class UpdateSettingsProgressBarActivity extends AppCompatActivity {

    /**
     * Created in onCreate on the main thread, so anything posted to it runs on the UI thread.
     */
    public Handler mainHandler;
	
	// 서비스 핸들러로부터 수신된 메시지 객체
    public Message message = null;
    
    public int progressValue = 0;
    
    // 업데이트 Progress 대화상자의 상태에 대한 표시 변수들
    public int counterB = 0;
    public int counterC = 0;
    
    /**
     * Created lazily on the first onResume and kept. Its locks are taken in each onResume and
     * released in each onPause.
     */
    private PowerSaveModeControl powerSaveModeControl = null;
    
    // ADCMaintainRunningAppService 바인딩 객체
    private GlowBoardConMgr serviceBinder = null;
	
    // 서비스로부터 수신된 메시지를 이 액티비티로 전달받기 위한 서비스스레드 연결 객체
	private ServiceConnection serviceConnection = null;	
    
    // 업데이트할 Settings 경로
	public String settingsPath = null;
	// 온라인 편성표모드인지에 대한 변수
	private boolean onlineModeActivation;
	
	// Registration callback object
    private AppUpdateCallback callback = new RegistrationCallbackAdapter(this);
	
    // UI 스레드 핸들러 객체로서 서비스로부터 명령 메시지를 수신하고 각각의 처리모듈을 호출한다.
    public Handler statusHandler = new ToastMessageHandler2(this);
    /**
     * Changed only through incrementRetryCount, and never reset in this class.
     */
    private int retryCount = 0;	
    // Thread to update comm status
    public Handler commStatusHandler = new CommStatusHandler2(this);
    // Handler for ProgressBar Status Check
    public Handler progressBarCheckHandler = new ProgressBarCheckHandler2(this);
    public Handler updateHandler = new UpdateDialogHandler2(this);
    // Home Key 눌렸다 !!!
    private boolean homeKeyPressed = false;
	/**
	 * 생성자
	 */
	public UpdateSettingsProgressBarActivity() {
		// Same flow as UpdateProgressBarActivity, but it drives a settings update from the
		// "settings_path" extra. The progress UI is the shared StyledSpan progress HUD instead of its own
		// dialog.
		super();
		Log.d("[ ADCGlowBoardClient - UpdateProgressBarActivity ]", "UpdateProgressBarActivity() - 생성자 - START");
		
		Log.d("[ ADCGlowBoardClient - UpdateProgressBarActivity ]", "UpdateProgressBarActivity() - 생성자 - END");
	}
	
	/**
	 * The static accessors take the activity as an argument and read or write its private fields
	 * directly.
	 */
	public static int getRetryCount(UpdateSettingsProgressBarActivity theActivity) {
		return theActivity.retryCount;
    }
	
	public static GlowBoardConMgr getServiceBinder(UpdateSettingsProgressBarActivity theActivity) {
		return theActivity.serviceBinder;
	}
	
	/**
	 * Returns the value just stored, so a caller can assign and use the binder in one expression.
	 */
	public static GlowBoardConMgr setServiceBinder(UpdateSettingsProgressBarActivity theActivity, GlowBoardConMgr someBinder) {
		theActivity.serviceBinder = someBinder;
		return theActivity.serviceBinder;
	}
	
	public static AppUpdateCallback getCallback(UpdateSettingsProgressBarActivity theActivity) {
		return theActivity.callback;
	}
	
	/**
	 * Stops communication and unregisters the callback before dropping the binder. A
	 * RemoteException from either call is printed, and the binder is still cleared. The method
	 * does nothing when the binder is null, so repeated calls are harmless.
	 */
	private void releaseServiceBinding() {
		if (null != serviceBinder) {
			Log.d("[ ADCGlowBoardClient - UpdateSettingsProgressBarActivity ]", "onResume()...\tServiceConnection - onServiceDisconnected : " + "unregisterCallback() - START");
			try {
				// 등록했던 Callback 객체를 해제한다
				serviceBinder.stopAllCommNow();
				serviceBinder.unregisterCallback(callback);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			Log.d("[ ADCGlowBoardClient - UpdateSettingsProgressBarActivity ]", "onResume()...\tServiceConnection - onServiceDisconnected : " + "unregisterCallback() - END");
			Log.d("[ ADCGlowBoardClient - UpdateSettingsProgressBarActivity ]", "onResume()...\tServiceConnection - onServiceDisconnected() - START");
			serviceBinder = null;
		}
	}
	
	/**
	 * Static entry point into the private releaseServiceBinding.
	 */
	public static void disconnectService(UpdateSettingsProgressBarActivity theActivity) {
		theActivity.releaseServiceBinding();
	}
	

	/**
	 * Returns the flag read in onCreate, which is false when the intent lacks the
	 * "online_mode_activation" extra.
	 */
	public static boolean isOnlineModeActivation(UpdateSettingsProgressBarActivity theActivity) { return theActivity.onlineModeActivation; }
	
	/**
	 * this methods increments count of retrying to Connect to Monitor
	 * 
	 * @param theActivity
	 * @return int retryCount
	 */
	public static int incrementRetryCount(UpdateSettingsProgressBarActivity theActivity) {
		// Post-increment returns the old count: 0 returns 0 and leaves 1 stored.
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
		Log.d("[ ADCGlowBoardClient - UpdateProgressBarActivity ]", "onCreate() - START");
		
		AppUtils2.setFullScreen(this, false);
		// Clears the window background after full-screen mode is set.
		getWindow().setBackgroundDrawable(null);
		
		Log.d("[ ADCGlowBoardClient - UpdateSettingsProgressBarActivity ]", "onCreate()... Application 객체 사용준비");
		getApplicationContext();

		mainHandler = new Handler();
		
		Intent intent = getIntent();
		// getStringExtra gives null when "settings_path" is absent, so settingsPath may be null.
		settingsPath = intent.getStringExtra("settings_path");
		// 온라인 편성표모드인지 여부
		onlineModeActivation = intent.getBooleanExtra("online_mode_activation", false);

		Log.d("[ ADCGlowBoardClient - UpdateProgressBarActivity ]", "onCreate() - END");
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only logs. Unbinding happens in onPause, which runs before onDestroy whenever the
		// activity was resumed.
		Log.d("[ ADCGlowBoardClient - UpdateProgressBarActivity ]", "onDestroy() - START");
		
		Log.d("[ ADCGlowBoardClient - UpdateProgressBarActivity ]", "onDestroy() - END");
	}

	@Override
    public void onPause() {
        super.onPause();
        
        Log.d("[ ADCGlowBoardClient - UpdateProgressBarActivity ]", "onPause() - START");
        
        // homeKeyPressed is only logged and reset; unlike the other update screen, this onPause
        // has no progress check and never calls finish().
        if (homeKeyPressed) {
        	Log.d("[ ADCGlowBoardClient - UpdateProgressBarActivity ]", "onUserLeaveHint() - Home Key 눌렸다 !!!컨텐츠 전송 도중에 액티비티 내려가는 상황");
        	homeKeyPressed = !homeKeyPressed;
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
		// binder is still held. Clearing the field makes the next onResume bind with a new
		// connection.
		if (null != serviceConnection) {
			unbindService(serviceConnection);
			serviceConnection = null;
			Log.d("[ ADCGlowBoardClient - UpdateProgressBarActivity ]", "onPause()... unbindService()... conn : null");
		}
		
		// Each lock taken in onResume is released here, while the control object is kept for
		// reuse.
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
        
        Log.d("[ ADCGlowBoardClient - UpdateSettingsProgressBarActivity ]", "onResume() - START");
        
        // serviceConnection is null after every onPause, so each resume binds with a new
        // SettingsServiceConnection.
        if (null == serviceConnection) {
        	serviceConnection = new SettingsServiceConnection(this);
        }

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


		// Online mode shows the sync_running text; otherwise the contents-synchronizing text is
		// shown.
		String msg = getString(onlineModeActivation ?R.string.sync_running : R.string.str_msg_contents_synchronizing);

		System.out.println("msg>>>>>>>>>>" + msg);
		
		// The message is attached to the window of ADCGlowBoardApplication.currentActivity, not
		// this activity's window. That field must be non-null here, or getWindow() throws.
		StyledSpan.show(this, msg, ADCGlowBoardApplication.currentActivity.getWindow());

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
		// Matches StyledSpan.show in onResume, so the message is shown again on each resume.
		StyledSpan.dismiss();
		
		Log.d("[ ADCGlowBoardClient - UpdateProgressBarActivity ]", "onStop() - END");
	}
	
	@Override
    protected void onUserLeaveHint() {
        // Android calls onUserLeaveHint just before onPause when the user leaves by choice, so the
        // flag set here is seen by the following onPause.
        super.onUserLeaveHint();
        
        Log.d("[ ADCGlowBoardClient - UpdateProgressBarActivity ]", "onUserLeaveHint() - START");
        
        // HOME KEY 가 눌렸던 것이므로 전달
        homeKeyPressed = true;
        Log.d("[ ADCGlowBoardClient - UpdateProgressBarActivity ]", "onUserLeaveHint() - Home Key 눌렸다 !!!");
        
        Log.d("[ ADCGlowBoardClient - UpdateProgressBarActivity ]", "onUserLeaveHint() - END");
    }

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Full-screen mode is set once in onCreate and reapplied here each time the window regains
		// focus.
		if (hasFocus) {
			AppUtils2.setFullScreen(this, false);
		}
	}
}
