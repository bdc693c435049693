/*
 * Runs the last registration step: it reads the chosen device's SSID, name and password and the
 * registration type from its Intent, shows a password field with a validation button, and hands
 * the actual registration to a bound background service. onResume binds
 * ADCMaintainRunningAppService through a RegDeviceServiceConnection and takes Wi-Fi, screen and
 * CPU locks. onPause releases those locks, stops the service's communication, unregisters the
 * callback and unbinds. Helper classes in another package reach the private state through the
 * static accessors at the end. startRegistration needs remoteService to have been set through
 * setRemoteService before it runs.
 */
package kr.co.jaldaro.registration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import java.util.ArrayList;

import kr.co.jaldaro.application.ADCGlowBoardApplication;
import kr.co.jaldaro.service.ADCMaintainRunningAppService;

import unnamed.PowerSaveModeControl;
import unnamed.CloseWaitDialogHandler;
import unnamed.RegDeviceCallback;
import unnamed.ValidationButtonListener;
import unnamed.RegDeviceServiceConnection;
import unnamed.WaitingProgressDialog;
import unnamed.RegisteredDevice;
import unnamed.GlowBoardConMgr;
import unnamed.AppUpdateCallback;
import unnamed.AppUtils2;

public class RegDeviceValidationActivity extends Activity
{
	protected static final String LOG_TAG = "[ RegDeviceValidationActivity ]";

	/**
	 * 백그라운드 서비스와 연결 객체
	 * */
	private ServiceConnection serviceConnection;

	// BackgroundService와의 인터페이스
	// - 서비스 연결 객체
	private GlowBoardConMgr remoteService;

	/**
	 * 핸들러 사용시 Message 객체
	 * */
	private Message message = null;

	/**
	 * Public so helper classes can close it. onCreate creates it, and startRegistration creates a
	 * new one only if it has been cleared to null.
	 */
	public WaitingProgressDialog progressDialog = null;
	// 스캔된 디바이스 중 사용자가 선택한 디바이스
	private RegisteredDevice deviceInfo = null;

	// deviceInfo의 멤버 변수
	// - SSID, PASSWORD, NAME, 등록정보 변경 여부

	// 화면이 PAUSE상태 갈 때 기기잠금모드로 변경하기 위한 객체
	private PowerSaveModeControl powerSaveModeControl = null;

	private Button validationButton = null;
	private EditText inputEditText = null;
	/**
	 * Static, so every instance of this activity shares one list. onCreate clears it instead of
	 * replacing it.
	 */
	private static ArrayList<RegisteredDevice> deviceList = null;
	/**
	 * Holds the registration type string from the Intent. It is compared case-insensitively with
	 * CANVAS_REG_TYPE_DIRECT_CONNECT, and any other value takes the add-existing path.
	 */
	private StringBuffer regType = null;

	/**
	 * Set in onCreate by the same case-insensitive comparison that the regType checks use.
	 */
	private boolean isDirectConnect;

	/**
	 * Public so the listener and connection classes can send messages to it.
	 */
	public Handler handler = new CloseWaitDialogHandler(this);
	/** RegistrationCallback 객체 생성*/
	private AppUpdateCallback callback = new RegDeviceCallback(this);
	
	public RegDeviceValidationActivity()
	{
		Log.d(LOG_TAG, "\uc0dd\uc131\uc790()... START ");
		Log.d(LOG_TAG, "\uc0dd\uc131\uc790()... END ");
	}
	
	/**
	 * Shows the waiting dialog with a message that depends on the type, then starts the matching
	 * service call. Direct connect calls startNewPassword4DeviceReg and every other type calls
	 * startAddExistingReg, both with the SSID, password and name held in deviceInfo. remoteService
	 * and deviceInfo must be non-null.
	 */
	private void startRegistration()
	{
		// Both branches show the same messages; they differ only in whether the dialog must be
		// built first.
		if (null != progressDialog)
		{
			if (true == regType.toString().equalsIgnoreCase(ADCGlowBoardApplication.CANVAS_REG_TYPE_DIRECT_CONNECT))
			{
				progressDialog.doAction2(1, getString(R.string.msg_progressdialog_putting_bd_info_on_device));
				Log.d(LOG_TAG, "onClick()... btn_validation - WaitingProgressDialog : \ub514\ubc14\uc774\uc2a4 \ub4f1\ub85d \uc9c4\ud589\uc911\uc785\ub2c8\ub2e4 - \ud45c\uc2dc\uc2dc\uc791");
			}
			else
			{
				progressDialog.doAction2(1,
						getString(R.string.msg_progressdialog_putting_bd_info_on_device_by_regist_existing));
				Log.d(LOG_TAG, "onClick()... btn_validation - WaitingProgressDialog : \uae30\uc874\ub4f1\ub85d \ucd94\uac00 \uc9c4\ud589\uc911\uc785\ub2c8\ub2e4 - \ud45c\uc2dc\uc2dc\uc791");
			}
		}
		else
		{
			progressDialog = new WaitingProgressDialog(RegDeviceValidationActivity.this);

			if (true == regType.toString().equalsIgnoreCase(ADCGlowBoardApplication.CANVAS_REG_TYPE_DIRECT_CONNECT))
			{
				progressDialog.doAction2(1, getString(R.string.msg_progressdialog_putting_bd_info_on_device));
				Log.d(LOG_TAG, "onClick()... btn_validation - WaitingProgressDialog : \ub514\ubc14\uc774\uc2a4 \ub4f1\ub85d \uc9c4\ud589\uc911\uc785\ub2c8\ub2e4 - \ud45c\uc2dc\uc2dc\uc791");

			}
			else
			{
				progressDialog.doAction2(1,
						getString(R.string.msg_progressdialog_putting_bd_info_on_device_by_regist_existing));
				Log.d(LOG_TAG, "onClick()... btn_validation - WaitingProgressDialog : \uae30\uc874\ub4f1\ub85d \ucd94\uac00 \uc9c4\ud589\uc911\uc785\ub2c8\ub2e4 - \ud45c\uc2dc\uc2dc\uc791");
			}
		}

		try
		{
			// 이전 화면에서 선택된 디바이스가 등록된 상태에서 Add existing rego 의 경우
			if (true != regType.toString().equalsIgnoreCase(ADCGlowBoardApplication.CANVAS_REG_TYPE_DIRECT_CONNECT))
			{
				Log.d(LOG_TAG, "onClick()... btn_validation - \uc11c\ube44\uc2a4 \uc5f0\uacb0. \uae30\uc874\ub4f1\ub85d \ucd94\uac00 \uc9c4\ud589\uc2dc\uc791 --- callback : onAddExistingRegFinished()");
				/** 서비스 연결 - 기존등록 추가 진행 */
				remoteService.startAddExistingReg(deviceInfo.getSSID2(),  // 핫스팟 SSID
						deviceInfo.getPassword2(),  // 디바이스 비밀번호 받은것
						deviceInfo.getName2()); // 디바이스 이름 받은것
			}
			else
			{
				Log.d(LOG_TAG, "onClick()... btn_validation - \uc11c\ube44\uc2a4 \uc5f0\uacb0. \ub4f1\ub85d\uacfc\uc815 \uc9c4\ud589\uc2dc\uc791--- callback : onRegistrationFinished()");
				/** 서비스 연결 - 등록과정 진행 */
				remoteService.startNewPassword4DeviceReg(deviceInfo.getSSID2(),
						deviceInfo.getPassword2(),
						deviceInfo.getName2());
			}
		}
		catch (RemoteException e)
		{
			// A failed remote call is only printed; nothing here dismisses the dialog that was
			// just shown.
			e.printStackTrace();
		}
	}
	
	/**
	 * Tells the service to stop all communication before removing the callback. If stopAllCommNow
	 * throws, unregisterCallback is skipped for that call, but remoteService is still cleared.
	 */
	private void disconnectService()
	{
		// 서비스와의 연결을 끊을 때 콜백 등록을 해제하고 서비스 객체를 초기화 한다
		if (null != remoteService)
		{
			Log.d(LOG_TAG, "onResume()...\tServiceConnection - onServiceDisconnected : unregisterCallback() - START");
			try
			{
				remoteService.stopAllCommNow();
				remoteService.unregisterCallback(callback);
			}
			catch (RemoteException e)
			{
				e.printStackTrace();
			}
			Log.d(LOG_TAG, "onResume()...\tServiceConnection - onServiceDisconnected : unregisterCallback() - END");

			Log.d(LOG_TAG, "onResume()...\tServiceConnection - onServiceDisconnected() - START");

			// Cleared so that repeated calls, such as a second pause, do nothing.
			remoteService = null;
		}

	}
	
	@Override
	protected void	onActivityResult(int	requestCode, int	resultCode, Intent	data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// Request code 1 starts registration again. Any other request code is ignored.
		switch (requestCode)
		{
			case 1:
			{
				startRegistration();
				
				break;
			}			
		}
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();

		Log.d(LOG_TAG, "onBackPressed()... START ");

		finish();

		Log.d(LOG_TAG, "onBackPressed()... END ");

	}
	
	@Override
	protected	void		onCreate(Bundle	savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Log.d(LOG_TAG, "onCreate()... START ");

		AppUtils2.setFullScreen(this, false);

		Log.d(LOG_TAG, "onCreate()... Application \uac1d\uccb4 \uc0ac\uc6a9\uc900\ube44");
		getApplicationContext();

		// A fresh instance always takes the first branch; the else branch empties a buffer that is
		// being reused.
		if(null == regType)
		{
			regType = new StringBuffer();
		}
		else
		{
			regType.delete(0, regType.toString().length());
		}

		// The type extra must be present, because equalsIgnoreCase is called on it directly.
		isDirectConnect = getIntent().getStringExtra(ADCGlowBoardApplication.CANVAS_REG_TYPE_KEY).equalsIgnoreCase(
				ADCGlowBoardApplication.CANVAS_REG_TYPE_DIRECT_CONNECT);
		regType.append(getIntent().getStringExtra(ADCGlowBoardApplication.CANVAS_REG_TYPE_KEY));
		
		Log.d(LOG_TAG, "onCreate()... m_sbRegType : " + regType.toString());

		if (null == deviceList)
		{
			deviceList = new ArrayList<RegisteredDevice>();
		}
		else
		{
			deviceList.clear();
		}
		
		
		if (deviceInfo == null)
		{
			deviceInfo = new RegisteredDevice();
		}
		
		/** RegInputNameAndPasswordActivity에서 넘어온 값들 -> deviceInfo에 Set 한다.*/
		deviceInfo = getIntent().getParcelableExtra(ADCGlowBoardApplication.REG_ITEM_KEY);

		/** 받아온 값 확인을 위한 로그*/
		Log.d(LOG_TAG, "onCreate()... SSID : " + deviceInfo.getSSID2());
		// The password is masked in the log, and only the SSID and name are written out.
		Log.d(LOG_TAG, "onCreate()... PASSWORD : " + "****");
		Log.d(LOG_TAG, "onCreate()... Name : " + deviceInfo.getName2());

		setContentView(R.layout.activity_reg_device_validation);

		// Built here so startRegistration normally reuses it instead of creating a new one.
		progressDialog = new WaitingProgressDialog(RegDeviceValidationActivity.this);

		inputEditText = (EditText) findViewById(R.id.et_input_passwordofdevice);
		// Focuses the password field and asks for the soft keyboard so the user can type at once.
		inputEditText.requestFocus();
		((InputMethodManager) getSystemService("input_method")).showSoftInput(inputEditText, InputMethodManager.SHOW_IMPLICIT);

		// The listener receives this activity and works through the static accessors below.
		validationButton = (Button) findViewById(R.id.btn_finish_validation);
		
		/** btn_finish_validation 을 눌렀을때 실행할 리스너 지정 */
		validationButton.setOnClickListener(new ValidationButtonListener(this));

		Log.d(LOG_TAG, "onCreate()... END ");
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		Log.d(LOG_TAG, "onDestroy()... START ");

		Log.d(LOG_TAG, "onDestroy()... END ");

	}
	
	@Override
	protected void	onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);

		Log.d(LOG_TAG, "onNewIntent()... START ");
		Log.d(LOG_TAG, "onNewIntent()... END ");

	}
	
	@Override
	protected		void			onPause()
	{
		super.onPause();
		
		Log.d(LOG_TAG, "onPause()... START ");
		
		// Releases the three locks that onResume took, so that while paused the device is not held
		// awake.
		if (null != powerSaveModeControl)
		{
			// 파워 세이빙으로 진입 상태
			powerSaveModeControl.releaseCpuLock();
			powerSaveModeControl.releaseWifiLock();
			powerSaveModeControl.releaseScreenLock();
			Log.d(LOG_TAG, "pause()... PowerSaveModeControl - WakeLockRestore \uc2dc\uc791 ");
		}
		
		// 서비스와의 연결을 끊고 콜백 등록을 해제한다
		disconnectService();
		
		// Unbinds only after disconnectService has stopped the service's work and removed the
		// callback over the still-live binder.
		if (null != serviceConnection)
		{
			unbindService(serviceConnection);
			
			// Cleared so the next onResume builds a fresh connection object.
			serviceConnection = null;
			Log.d(LOG_TAG, "onPause()... unbindService().. conn : null");
		}
		
		Log.d(LOG_TAG, "onPause()... END ");
	}
	
	
    @Override
    protected		void			onResume()
    {	
		super.onResume();
		
		Log.d(LOG_TAG, "onResume()... START ");
		
		if (null == serviceConnection)
		{
			serviceConnection = new RegDeviceServiceConnection(this);
		}
		
		// Binds on every resume, and BIND_AUTO_CREATE starts the service if it is not running. The
		// returned result is only logged.
		boolean result = bindService(new Intent(this, ADCMaintainRunningAppService.class),
				serviceConnection, Context.BIND_AUTO_CREATE);
		
		Log.d(LOG_TAG, "onResume()... bind service result : " + result);
		
		if (null == powerSaveModeControl)
		{
			Log.d(LOG_TAG, "resume()... PowerSaveModeControl - WakeLockStart \uc2dc\uc791 - mPowerSaveMode \uac1d\uccb4\uc0dd\uc131");
			
			// 파워 세이빙으로 진입하지 않게 하기 위해...
			powerSaveModeControl = new PowerSaveModeControl(getApplicationContext());
		}
		else
		{
			Log.d(LOG_TAG, "resume()... PowerSaveModeControl - WakeLockStart \uc2dc\uc791 ");
		}
		
		// Taken on every resume and balanced by the releases in onPause.
		powerSaveModeControl.acquireWifiLock();
		powerSaveModeControl.acquireScreenLock();
		powerSaveModeControl.acquireCpuLock();
		
		Log.d(LOG_TAG, "onResume()... END ");
	}
    
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);

		if (hasFocus)
		{
			// Full screen is applied again each time the window regains focus.
			AppUtils2.setFullScreen(this, false);
		}
	}
	

	/**
	 * Plain static getters and setters with no checks, used by the helper classes to read and
	 * write the private fields.
	 */
	public static EditText getInputEditText(RegDeviceValidationActivity activity) {
		return activity.inputEditText;
	}

	public static RegisteredDevice getDeviceInfo(RegDeviceValidationActivity activity) {
		return activity.deviceInfo;
	}

	public static GlowBoardConMgr getRemoteService(RegDeviceValidationActivity activity) {
		return activity.remoteService;
	}

	/**
	 * Returns the service it stored, so a caller can assign and use it in one expression.
	 */
	public static GlowBoardConMgr setRemoteService(RegDeviceValidationActivity activity, GlowBoardConMgr service) {
		activity.remoteService = service;
		return service;
	}

	public static AppUpdateCallback getCallback(RegDeviceValidationActivity activity) {
		return activity.callback;
	}
	
	/**
	 * Lets helpers trigger the private registration start, for example from the button listener.
	 */
	public static void runStartRegistration(RegDeviceValidationActivity activity) {
		activity.startRegistration();
	}
	
	public static void runDisconnectService(RegDeviceValidationActivity activity) {
		activity.disconnectService();
	}

}
