/*
 * Prepares app folders and shared settings, then opens an update-check splash and, depending on
 * its result, configures the MainController singleton and starts drawing with this activity as its
 * handler. The PlayerControl callbacks open the registration, settings and send-and-play screens,
 * hold or release wake locks through one lazily created PowerSaveModeControl, and handle a
 * two-press back exit. State is shared through static fields of AppUtils2, AppConfig and
 * ADCGlowBoardApplication and through the MainController singleton. onCreate registers the
 * activity and requests the client policy. initApp runs only through runInitApp or after
 * permissions are granted, and drawing starts only from the splash result or from onNewIntent.
 */
package kr.co.jaldaro.adcglowboardclient;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.jaldaro.drawinglib.MainController;

import java.io.File;
import java.util.ArrayList;

import kr.co.jaldaro.AppUpdate.ADCAppUpdateCheckSplashActivity;
import kr.co.jaldaro.application.ADCGlowBoardApplication;
import kr.co.jaldaro.registration.ADCCanvasRegInfoExpListActivity;
import kr.co.jaldaro.registration.ADCCanvasSettingsActivity;
import kr.co.jaldaro.registration.RegSearchDevicesListActivity;
import kr.co.jaldaro.registration.RegSendAndPlayActivity;
import kr.co.jaldaro.serverutilities.connection.HttpConstants;
import kr.co.jaldaro.service.ADCMaintainRunningAppService;

import unnamed.ActivityHttpCallback;
import unnamed.AppConfig;
import unnamed.AppLog;
import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.BackPressHandler;
import unnamed.CanvasRegistrar;
import unnamed.DialogHelper;
import unnamed.NetworkInfoProvider;
import unnamed.PlayerControl;
import unnamed.PowerSaveModeControl;
import unnamed.RegisteredDevice;
import unnamed.ServerNetworkManager;
import unnamed.ThemeResetRunnable;

/**
 * 앱 업데이트 확인 후 MainController 드로잉을 시작하는 기본 액티비티.
 */
@SuppressLint("LongLogTag")
public class CleverCanvasBaseActivity extends AppCompatActivity implements PlayerControl {

	// ========================================================================
	// PUBLIC Field
	// ========================================================================
	public int pendingMode;

	// ========================================================================
	// PRIVATE Field
	// ========================================================================
	private static final String TAG = "CleverCanvasBaseActivity";

	/**
	 * Static, so every instance shares it; initApp and onNewIntent reassign it from
	 * getApplicationContext().
	 */
	private static ADCGlowBoardApplication application = null;

	/**
	 * Set true in initApp only when the notification extra equals AppUtils2.sampleCount, and
	 * cleared by refreshView; elsewhere it is only logged.
	 */
	private boolean pushNotificationClicked = false;
	/**
	 * Filled in initApp from the application object after it has been given the configured
	 * prefixes.
	 */
	private String mySsidPrefix = null;
	private String version5SsidPrefix = null;
	// 절전모드 해제
	private PowerSaveModeControl powerSaveModeControl = null;

	/**
	 * play() increments this on each back press: 1 shows a notice and 2 exits. The static
	 * accessors let code that holds the activity read or clear it.
	 */
	private int backBtnCount = 0;

	/**
	 * Built with this activity; play() sends it empty message 0 with a 3000 ms delay after the
	 * first press.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new BackPressHandler(this);

	// ========================================================================
	// CONSTRUCTION
	// ========================================================================
	/**
	 * CleverCanvasBaseActivity 생성자
	 */
	public CleverCanvasBaseActivity() {
		// Only logs; no state is prepared before onCreate.
		Log.d(TAG, "생성자()... START ");

		Log.d(TAG, "생성자()... END ");
	}

	// ========================================================================
	// PUBLIC API
	// ========================================================================
	
	/**
	 * 백버튼 카운팅
	 */
	public static int getBackBtnCount(CleverCanvasBaseActivity activity) {
		// Reads the private counter for code that holds a reference to the activity.
		return activity.backBtnCount;
	}
	
	/**
	 * 백버튼 카운팅 리셋
	 */
	public static int resetBackBtnCount(CleverCanvasBaseActivity activity, int count) {
		// The count argument is not used; the counter is set to 0 and 0 is returned.
		activity.backBtnCount = 0;
		return 0;
	}

	/**
	 * 초기화 작업 실행
	 */
	public static void runInitApp(CleverCanvasBaseActivity activity) {
		// Static entry point to the private initApp, so it can be started from outside once the
		// caller decides setup may run.
		activity.initApp();
	}

	/**
	 * 서버 정책 요청 리스너 등록
	 */
	public static void runAttachListener(CleverCanvasBaseActivity activity, ServerNetworkManager server_manager) {
		// Static entry point to the private attachListener for callers that already hold a
		// ServerNetworkManager.
		activity.attachListener(server_manager);
	}

	@Override
	public final Intent getLaunchIntent() {
		// Returns the launcher intent from PackageManager for this package; PackageManager returns
		// null when the package has no launch activity.
		Log.d(TAG, "getIntentForPushNotification()... START ");

		Log.d(TAG, "getIntentForPushNotification()... END - RETURN :: getPackageManager().getLaunchIntentForPackage(getPackageName()); ");
		return (getPackageManager().getLaunchIntentForPackage(getPackageName()));
	}

	private void attachListener(ServerNetworkManager server_manager){
		// Responses to the client policy request go to an ActivityHttpCallback built from this
		// activity and the same manager.
		server_manager.requestClientPolicy(new ActivityHttpCallback(this, server_manager));
	}

	@Override
	public final void refreshView() {
		// Clears the push flag and releases the screen, CPU and Wi-Fi locks taken by pause2; if
		// pause2 never ran there is no control object and no lock is touched.
		Log.d(TAG, "pause()... START ");

		pushNotificationClicked = false;
		Log.d(TAG, "pause()... m_bIsPushNotificationClicked 초기화 : " + pushNotificationClicked);

		if (powerSaveModeControl != null) {
			powerSaveModeControl.releaseScreenLock();
			powerSaveModeControl.releaseCpuLock();
			powerSaveModeControl.releaseWifiLock();
			Log.d(TAG, "pause()... PowerSaveModeControl - WakeLockRestore 시작 ");
		}

		Log.d(TAG, "pause()... END ");
	} // end pause()

	@Override
	public final void attach(Activity activity) {
		Log.d(TAG, "onCanvasRegister()... START ");

		Log.d(TAG, "onCanvasRegister() - RegSearchDevicesListActivity 실행");
		// Launched from the given activity with request code 7, so the result reaches that
		// activity's onActivityResult. The current AppUtils2.canvasMode travels as the canvas_mode
		// extra.
		Intent intentReg = new Intent(getApplicationContext(), RegSearchDevicesListActivity.class);
		System.out.println("on canva sregister>>>>>>>>>" + AppUtils2.canvasMode);
		intentReg.putExtra("canvas_mode", AppUtils2.canvasMode);
		activity.startActivityForResult(intentReg, 7);

		Log.d(TAG, "onCanvasRegister()... END ");
	} // end onCanvasRegister()

	@Override
	public final void handleResult(Activity activity, int mode, String selected_canvas) {
		// Opens the settings screen for result 1000 with activateCanvasMode set, the wanted mode
		// and the chosen canvas; this differs from the plain launch in previous().
		Intent intent = new Intent(this, ADCCanvasSettingsActivity.class);
		intent.putExtra("activateCanvasMode", true);
		intent.putExtra("desired_mode", mode);
		intent.putExtra("selected_canvas",selected_canvas);
		activity.startActivityForResult(intent, 1000);
	}

	@Override
	public final void setValue(String selected_ssid, int canvasMode) {
		// Looks up the registered device by SSID; when none matches, nothing changes. Otherwise
		// the mode is stored on that entry and the whole registered list is backed up.
		RegisteredDevice reg_info = AppUtils.getRegisteredApp(selected_ssid);
		System.out.println("save device reg info>>"+reg_info);
		if (reg_info != null) {
			reg_info.canvasMode = canvasMode;
			AppUtils.backupRegDevices();
		}
	}

	@Override
	public final void loadItems(ArrayList<String> selectedItemsList,Activity activity) {
		Log.d(TAG, "sendAndPlay()... START ");

		// An empty list only shows a notice toast. A non-empty list is logged entry by entry and
		// then either registers the canvas or opens the send-and-play screen.
		int nListCnt = selectedItemsList.size();
		if (nListCnt > 0) {
			for (int i = 0; i < nListCnt; i++) {
				Log.d(TAG, "sendAndPlay() - paths [ " + i + " ]" + " - value : " + selectedItemsList.get(i));
			}
			// Example: canvasMode 1 with no gallery cookie calls CanvasRegistrar.register instead
			// of sending; canvasMode 0 always goes to RegSendAndPlayActivity, even without a
			// cookie.
			if(DialogHelper.galleryData.cookie == null && AppUtils2.canvasMode == 1){
				CanvasRegistrar.register(activity, AppUtils2.lastPath, AppConfig.googlePushNotification);
			}else{
				Log.d(TAG, "sendAndPlay() - RegSendAndPlayActivity 실행");
				Intent intentReg = new Intent(getApplicationContext(), RegSendAndPlayActivity.class);
				intentReg.putExtra("is_send_play", true);
				// The canvas_mode extra is only added in mode 1, so for other modes the receiver
				// sees it as missing.
				if(AppUtils2.canvasMode == 1) {
					intentReg.putExtra("canvas_mode", AppUtils2.canvasMode);
				}
				// The screen size class from MainController is passed as the orientation extra,
				// and the selected paths are passed under UPDATE_LIST_ACTION, with request code
				// 1001.
				intentReg.putExtra("orientation", MainController.getInstance().screenSizeClass());

				intentReg.putStringArrayListExtra(ADCGlowBoardApplication.UPDATE_LIST_ACTION, selectedItemsList);
				activity.startActivityForResult(intentReg, 1001);
			}
		} else {
			Log.d(TAG, "sendAndPlay() - 등록된 디바이스 정보가 없다. 컨텐츠 전송 진행 못한다.");
			DialogHelper.showToast(this, getString(R.string.str_notice_msg_10), Toast.LENGTH_SHORT);
		}

		Log.d(TAG, "sendAndPlay()... END ");
	}   // sendAndPlay()
	
	/**
	 * 절전모드 제어 시작 (WakeLock)
	 */
	@Override
	public final void pause2 () {
		Log.d(TAG, "resume()... START ");

		// The control object is created on the first call and reused afterwards; every call
		// acquires all three locks again.
		if (powerSaveModeControl == null) {
			Log.d(TAG, "resume()... PowerSaveModeControl - WakeLockStart 시작 - mPowerSaveMode 객체생성");
			powerSaveModeControl = new PowerSaveModeControl(getApplicationContext());
		} else {
			Log.d(TAG, "resume()... PowerSaveModeControl - WakeLockStart 시작 ");
		}
		powerSaveModeControl.acquireScreenLock();
		powerSaveModeControl.acquireCpuLock();
		powerSaveModeControl.acquireWifiLock();

		Log.d(TAG, "resume()... END");
	}

	@Override
	public final void detach(Activity activity) {
		// Makes the same registration call that loadItems uses when no gallery cookie exists in
		// canvas mode 1.
		CanvasRegistrar.register(activity, AppUtils2.lastPath, AppConfig.googlePushNotification);
	}

	/**
	 * 백버튼 처리 : 1회 누르면 안내 후 3초 대기, 2회 누르면 종료
	 */
    @Override
    public final void play() {
        Log.d(TAG, "close()... START ");

        // Example: the first press makes the count 1, shows a toast and schedules the handler
        // message; a second press before the count is cleared makes it 2 and exits; a third press
        // makes it 3 and falls to default, doing nothing.
        backBtnCount++;

        switch (backBtnCount) {
            case 1:
                Log.d(TAG, "close()... 버튼 1회 누름... m_nBackBtnCnt : " + backBtnCount);
                DialogHelper.showToast(this, getString(R.string.str_notice_msg_06), Toast.LENGTH_SHORT);

                // m_handlerAppExitCancel 실행 3초 deley
                handler.sendEmptyMessageDelayed(0, 3000);

                break;

            case 2:
                // 앱 종료
                exitApp();

                break;

            default:
                break;
        } // end switch (m_nBackBtnCnt)

        Log.d(TAG, "close()... END");
    }

    @Override
    public final void stop() {
        // Exits at once, without the two-press count.
        exitApp();
    }

    private void initApp() {

		// Creates the working directories before anything else in the method runs.
		AppUtils.ensureDirectory(AppUtils.getInnerSdCardPath()+"/jaldaro");

		AppUtils.ensureDirectory(ADCGlowBoardApplication.TEMP_PATH);

		AppUtils.ensureDirectory(ADCGlowBoardApplication.SEND_ZIP_PATH);

		AppUtils.ensureDirectory(ADCGlowBoardApplication.CONTENTS_PATH);

		AppUtils.ensureDirectory(ADCGlowBoardApplication.CONFIG_PATH);

		AppUtils.ensureDirectory(ADCGlowBoardApplication.PLAYLIST_PATH);

		Intent intent = getIntent();
		// Defaults to -1 when the extra is absent, so a launch without the notification extra
		// leaves the flag false unless sampleCount is also -1.
		int nChkFromNotification = intent.getIntExtra("jaldaro.notification.click", -1);

		Log.d(TAG, "onCreate()... nChkFromNotification : " + nChkFromNotification);
		if (AppUtils2.sampleCount == nChkFromNotification) {
			Log.d(TAG, "onCreate()... AppUtils.NOTIFICATION_TEMPLATE_UPDATED !!! - update value : m_bIsPushNotificationClicked");
			pushNotificationClicked = true;
		}

		Log.d(TAG, "onCreate()... m_bIsPushNotificationClicked : " + pushNotificationClicked);

		// ==========================Application 객체 사용준비
		Log.d(TAG, "onCreate()... Application 객체 사용준비");


		// The cast throws ClassCastException if the process's application object is not an
		// ADCGlowBoardApplication.
		application = (ADCGlowBoardApplication) getApplicationContext();

		Log.d(TAG, "onCreate() : step1");

		// The two configured prefixes are stored on the application object through setSsid and
		// setPassword and read back into the fields further down.
		application.setSsid(AppConfig.ssidPrefix);
		Log.d(TAG, "onCreate() : step2");

		application.setPassword(AppConfig.version5SsidPrefix);
		Log.d(TAG, "onCreate() : step3");

		// The server address and device name come from string resources.
		application.setServerAddress(getString(R.string.go_server_url_text));
		Log.d(TAG, "onCreate() : step4");
		application.setDeviceName(getString(R.string.apk_name_text));

		Log.d(TAG, "onCreate() : CHO -------------------------------------------------------------------------------");
		Log.d(TAG, "MySSID_Prefix : " + application.getSsid());
		Log.d(TAG, "Version5_SSID_Prefix : " + application.getPassword());
		Log.d(TAG, "PlayerAPKFileName : " + application.getServerAddress());
		Log.d(TAG, "PlayerAPKZipFileName_for_mistake_ver5 : " + application.getDeviceName());
		Log.d(TAG, "onCreate() : -----------------------------------------------------------------------------------");

		mySsidPrefix = application.getSsid();
		version5SsidPrefix = application.getPassword();

		// Records the current connection type in the shared networkBackup; onNewIntent refreshes
		// the same value.
		int networkType = NetworkInfoProvider.getConnectionType(CleverCanvasBaseActivity.this);
		ADCGlowBoardApplication.networkBackup.previousNetworkType = networkType;

		Log.d(TAG, "onCreate() - mPrevNetworkConnectionInfoBackup 기존 통신유형" + " ( 1:3g, 2:wifi, 3:4g, 4:nothing ) 파악 : " +
				ADCGlowBoardApplication.networkBackup.previousNetworkType);

		Log.d(TAG, "onCreate() - 앱 다시띄우기 Service 시작 !!! ");

		// 앱 업데이트 확인 화면 실행
		Intent logoIntent = new Intent(getApplicationContext(), ADCAppUpdateCheckSplashActivity.class);
		// Request code 11 matches the only branch handled in onActivityResult, where the splash's
		// answer decides whether drawing starts or the activity finishes.
		startActivityForResult(logoIntent, 11);
		// Plays the fade and hold animations for the splash transition.
		overridePendingTransition(R.anim.fade, R.anim.hold);
		
		// new Handler() binds to the calling thread's looper, so the theme reset runs on that
		// thread about 200 ms later.
		new Handler().postDelayed(new ThemeResetRunnable(this), 200);

		Log.d(TAG, "onCreate()... END ");
    }

	private void exitApp() {
        // =========================================================================================
        //  프로그램 종료
        // =========================================================================================
        Log.d(TAG, "close()... 버튼 2회 누름... m_nBackBtnCnt : " + backBtnCount);

		// Releases the locks only if pause2 ever created the control object.
		if (powerSaveModeControl != null) {
			powerSaveModeControl.releaseScreenLock();
			powerSaveModeControl.releaseCpuLock();
			powerSaveModeControl.releaseWifiLock();
			Log.d(TAG, "close()... PowerSaveModeControl - WakeLockRestore 시작 ");
		}


		// 앱 다시띄우기 Service 종료
		Intent intentForAppErrHandling = new Intent(getApplicationContext(), ADCMaintainRunningAppService.class);
		// stopService's boolean result is boxed and used only to choose the log message.
		Boolean isSuccess = getApplicationContext().stopService(intentForAppErrHandling);
		String isSuccess_str = (isSuccess == false) ? "앱 다시띄우기 Service 종료 실패 !!! " : "앱 다시띄우기 Service 종료 성공 !!! ";
		Log.d(TAG, "close() - " + isSuccess_str);

		Log.d(TAG, "close()... 버튼 2회 누름... mainController - closeAllAcitivies");
		// Asks MainController to finish its activities; this activity registered itself with it in
		// onCreate.
		MainController.getInstance().finishAllActivities();

		Log.d(TAG, "close()... 버튼 2회 누름... finish");
    }

    /**
     * Canvas 등록정보 Activity 요청
     */
    @Override
    public final void next () {
		Log.d(TAG, "onCanvasRegInfo()... START ");

		Log.d(TAG, "onCanvasRegInfo() - ADCCanvasRegInfoExpListActivity 실행");
		// Plain launch with no result expected.
		startActivity(new Intent(this, ADCCanvasRegInfoExpListActivity.class));

		Log.d(TAG, "onCanvasRegInfo()... END ");
    } // end onCanvasRegInfo()
    
    /**
     * Canvas 설정 Activity 요청
     */
    @Override
    public final void previous () {
        Log.d(TAG, "onCanvasSettings()... START ");

        Log.d(TAG, "onCanvasSettings() - ADCCanvasSettingsActivity 실행");
        // Opens settings without the extras that handleResult adds.
        startActivity(new Intent(this, ADCCanvasSettingsActivity.class));

        Log.d(TAG, "onCanvasSettings()... END ");
    } // end onCanvasSettings()

    /**
     * 결과값을 받는다.
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d(TAG, "onActivityResult()... START ");

		// Only request 11 is handled; results for 7, 1000 and 1001 arriving here are only logged.
		if (requestCode == 11) {

			int nAppUpdateReturnFromSplash;
			if (data != null) {
				nAppUpdateReturnFromSplash = data.getIntExtra("APP_UPDATE_RETURN", -1);
			} else {
				// A null result intent counts as 44, the run case. A result intent without
				// APP_UPDATE_RETURN gives -1, which matches neither 44 nor 55, so nothing happens.
				nAppUpdateReturnFromSplash = 44;
			}
			Log.d(TAG, "onActivityResult()... mode : " + nAppUpdateReturnFromSplash);
			if (nAppUpdateReturnFromSplash == 44) {

				Log.d(TAG, "onActivityResult()... mode : APP_UPDATE_RETURN_MODE_APP_RUN");

				StringBuffer sbConfigFolderPath = ADCGlowBoardApplication.configPathBuffer;
				StringBuffer sbXmlFullPath = new StringBuffer();
				int nIndexLast = sbConfigFolderPath.toString().lastIndexOf(sbConfigFolderPath.toString());
				Log.d(TAG, "onActivityResult()... sbConfigFolderPath - nIndexLast : " + nIndexLast);
				if (sbConfigFolderPath.toString().charAt(nIndexLast) == '/') {
					sbXmlFullPath.append(sbConfigFolderPath.toString());
					sbXmlFullPath.append('/');
				} else {
					sbXmlFullPath.append(sbConfigFolderPath.toString());
				}
				sbXmlFullPath.append("RegDevices.xml");
				Log.d(TAG, "onActivityResult()... sbXmlFullPath : " + sbXmlFullPath.toString());

				File xmlFile = new File(sbXmlFullPath.toString());
				if (true == xmlFile.exists()) {
					Log.d(TAG, "onActivityResult()... xml 존재함. 다음은 용량체크.");
					if (xmlFile.length() >= 1) {
						Log.d(TAG, "onActivityResult()... bIsExistXml : true, file.length() : " + xmlFile.length());
					}
				}

				Log.d(TAG, "onActivityResult() - 푸시알람으로 앱 실행되었는지 여부 - m_bIsPushNotificationClicked : " + pushNotificationClicked);

				Log.d(TAG, "onActivityResult()... MainController - setBaseURL : " + ADCGlowBoardApplication.SERVER_URL);
				// Server URL, feature flags, session token, push setting, device type and handler
				// are all set on MainController and AppUtils2 before startDrawing, which is called
				// last.
				MainController.getInstance().serverUrl = ADCGlowBoardApplication.SERVER_URL;
				AppUtils2.dialogShown = AppConfig.mixMedia;
				AppUtils2.editFlag = AppConfig.canvasSettings;
				AppUtils2.onlineEdition = AppConfig.overlayEditor;

				String strProjectName = AppConfig.projectName;
				Log.d(TAG, "onActivityResult()... strProjectName : " + strProjectName);

				MainController.getInstance().setSessionToken(strProjectName);
				
				AppUtils2.defaultEnabled = AppConfig.googlePushNotification;
				Log.d(TAG, "onActivityResult()... setPushNotificationEnabled : true");

				Log.d(TAG, "onActivityResult()... Application - MainController - DeviceType.TYPE_NON_CANVAS");
				MainController.getInstance().deviceType = MainController.DeviceType.TYPE_NON_CANVAS;

				Log.d(TAG, "onActivityResult()... Application - MainController - setServiceHandler");
				// This activity, which implements PlayerControl, becomes MainController's handler.
				MainController.getInstance().canvasHandler = (CleverCanvasBaseActivity) this;

				Log.d(TAG, "onActivityResult()... Application - MainController - startDrawing");
				MainController.getInstance().startDrawing(this);
				
			} else if (nAppUpdateReturnFromSplash == 55) {
				Log.d(TAG, "onActivityResult()... mode : APP_UPDATE_RETURN_MODE_APP_EXIT");

				// Result 55 closes this activity without starting drawing.
				finish();

			} // end if(mode == XXX_APP_RUN)
		}

		Log.d(TAG, "onActivityResult()... END ");
	}

	// ========================================================================
	// INHERITED Method
	// ========================================================================
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.d(TAG, "onCreate()... START ");

		// DialogHelper is set up and gallery data saved first, then full screen is applied and the
		// activity is registered with MainController.
		DialogHelper.initialize(this);
		DialogHelper.saveGalleryData();
		AppUtils2.setFullScreen(this,false);
		MainController.getInstance().registerActivity(this);

		getWindow().setBackgroundDrawableResource(R.drawable.transparency);
		String strgo_server_project_name = AppConfig.projectName;
		ServerNetworkManager server_manager = ServerNetworkManager.getInstance(this);
		//메인액티비티 실행하여 기본적으로 필요한 부분들 미리 세팅해준다.
		HttpConstants.APP_NAME = strgo_server_project_name;
		// The HttpConstants globals are assigned before attachListener, so they are already set
		// when requestClientPolicy is called.
		HttpConstants.commPath = "comm";
		HttpConstants.SERVER_URL = AppConfig.baseUrl;
		attachListener(server_manager);


	} // end onCreate()

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "onDestroy()... START ");

		Log.d(TAG, "onDestroy()... END ");
	} // end onDestroy()

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.d(TAG, "onNewIntent()... START " + intent);
		AppLog.debug(TAG, "onNewIntent()... START " + intent);
		System.out.println("onNewIntent()... START " + intent);

		// Replacing the stored intent lets later getIntent calls, such as the selected_files read
		// in onResume, see this new intent.
		setIntent(intent);

		int networkType = NetworkInfoProvider.getConnectionType(this);
		ADCGlowBoardApplication.networkBackup.previousNetworkType = networkType;

		// ==========================Application 객체 사용준비
		Log.d(TAG, "onNewIntent()... Application 객체 사용준비");

		application = (ADCGlowBoardApplication) getApplicationContext();

		Log.d(TAG, "onNewIntent() - 앱 다시띄우기 Service 시작 !!! ");

		Log.d(TAG, "onNewIntent()... MainController - setBaseURL : " + ADCGlowBoardApplication.SERVER_URL);
		// Repeats the run-case configuration from onActivityResult, except AppUtils2.dialogShown,
		// and then starts drawing again.
		MainController.getInstance().serverUrl = ADCGlowBoardApplication.SERVER_URL;
		AppUtils2.editFlag = AppConfig.canvasSettings;
		AppUtils2.onlineEdition = AppConfig.overlayEditor;

		String strProjectName = AppConfig.projectName;
		Log.d(TAG, "onNewIntent()... strProjectName : " + strProjectName);

		MainController.getInstance().setSessionToken(strProjectName);
		
		AppUtils2.defaultEnabled = AppConfig.googlePushNotification;
		Log.d(TAG, "onNewIntent()... setPushNotificationEnabled : true");

		Log.d(TAG, "onNewIntent()... Application - MainController - DeviceType.TYPE_NON_CANVAS");
		MainController.getInstance().deviceType = MainController.DeviceType.TYPE_NON_CANVAS;

		Log.d(TAG, "onNewIntent()... Application - MainController - setServiceHandler");
		MainController.getInstance().canvasHandler = (CleverCanvasBaseActivity) this;

		Log.d(TAG, "onNewIntent()... Application - MainController - startDrawing");
		MainController.getInstance().startDrawing(this);

		Log.d(TAG, "onNewIntent()... END ");
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case REQUEST_CODE_NONE: {
				// Only grantResults[0] is checked, which is WRITE_EXTERNAL_STORAGE because of the
				// request order. An empty array, as when the request is cancelled, finishes the
				// activity.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					Log.i("CHOUL", "OK 허용죔");
					initApp();
				} else {
					Log.w("CHOUL", "FAIL 허용거부 : 종료 ");
					finish();
				}
				break;
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// When dialogShown is true, the file list is read from the current intent;
		// getParcelableArrayListExtra gives null when the extra is absent.
		if(AppUtils2.dialogShown){
			AppUtils2.chosenFiles = getIntent().getParcelableArrayListExtra("selected_files");
			AppLog.debug(TAG,"on new intent impl CleverCanvasBase>>>>>>>>>>>>>>>>>>>>>"+AppUtils2.chosenFiles);
		}

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Full screen is applied again each time the window regains focus.
		if (hasFocus) {
			AppUtils2.setFullScreen(this, false);
		}
	}

	// ========================================================================
	// PERMISSION
	// ========================================================================

	private static final int REQUEST_CODE_NONE = 0;
	/**
	 * True only when both coarse location and external storage write are granted.
	 */
	public static boolean hasRequiredPermissions(CleverCanvasBaseActivity activity){
		int permissionLocationCheck = ContextCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_COARSE_LOCATION);
		int permissionStorageCheck = ContextCompat.checkSelfPermission(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
		return (permissionLocationCheck == PackageManager.PERMISSION_GRANTED&&
				permissionStorageCheck == PackageManager.PERMISSION_GRANTED);
	}
	public static void requestRequiredPermissions(CleverCanvasBaseActivity activity) {
		// Storage is placed at index 0 because onRequestPermissionsResult decides on the first
		// result alone.
		String[] permissions = new String[2];
		permissions[0] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
		permissions[1] = Manifest.permission.ACCESS_COARSE_LOCATION;

		// The answer comes back through onRequestPermissionsResult with request code 0.
		ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE_NONE);
	}

} // end of class
