/*
 * Collects a name and password for the device the user picked on the previous screen, then passes
 * them on to RegDeviceValidationActivity. onCreate reads the registration type, the selected SSID
 * and a list of registration items from the Intent. It pulls a serial number out of the SSID to
 * show the user, and attaches the Next and Cancel listeners. The listeners set the fields through
 * the static setters, and startDeviceValidation then builds a RegisteredDevice and starts the
 * validation screen with request code 3. When that screen returns, onActivityResult passes its
 * result code back and finishes. Wake locks are held from onResume until onPause.
 */
package kr.co.jaldaro.registration;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

import kr.co.jaldaro.application.ADCGlowBoardApplication;

import unnamed.PowerSaveModeControl;
import unnamed.NextButtonListener;
import unnamed.CancelButtonListener;
import unnamed.RegisteredDevice;
import unnamed.RegInfoItemList;
import unnamed.AppUtils2;

public class RegInputNameAndPasswordActivity extends Activity
{
	protected static final String	LOG_TAG	= "[ RegInputNameAndPassword ]";

	// 사용자가 선택하고 정보입력할 SSID 와 디바이스이름 및 비밀번호 저장
	private StringBuffer						selectedSsid	= null;			// 선택된 SSID 이름 - (이전화면으로 RESULT)
	/**
	 * deviceName and password stay null until setDeviceName and setPassword are called.
	 * startDeviceValidation reads both fields directly.
	 */
	private String 									deviceName;
	private String 									password;
	
	// 스캔된 SSID 리스트(이전화면으로 부터 전달 받음)
	private ArrayList<RegisteredDevice>		deviceRegInfoList	= null;
	
	/**
	 * The old-style SSID prefix, read from the application object's getSsid. A match means the
	 * serial is the remainder of the SSID.
	 */
	private String											ssidPrefix					= null;
	/**
	 * Read from the application object's getPassword. Followed by "no", it marks the new-style
	 * SSID format that is split on hyphens.
	 */
	private String											newSsidPrefix				= null;
	
	// 화면이 PAUSE상태 갈 때 기기잠금모드로 변경하기 위한 객체
	private PowerSaveModeControl				powerSaveModeControl		= null;
	
	// 화면 구성에 간여하는 뷰 객체들
	private Button											nextButton					= null;
	private Button											cancelButton				= null;
	private TextView										serialInfoView			= null;
	private EditText                        nameInput               = null;
	private EditText                        passwordInput           = null;
	private TextView                        regTypeInfoView         = null;
	
	/**
	 * Holds the registration type from the Intent. Only the case-insensitive match against
	 * CANVAS_REG_TYPE_DIRECT_CONNECT is tested.
	 */
	private StringBuffer								regTypeBuffer = null;										//등록 유형 담고있다.

	public RegInputNameAndPasswordActivity()
	{
		Log.d(LOG_TAG, "\uc0dd\uc131\uc790()... START ");

		// Created here, so onCreate's null branch is not taken for a fresh instance and the list
		// is cleared and refilled instead.
		deviceRegInfoList = new ArrayList<RegisteredDevice>();

		Log.d(LOG_TAG, "\uc0dd\uc131\uc790()... deviceRegInfoList \uac1d\uccb4 \uc0dd\uc131 ");

		Log.d(LOG_TAG, "\uc0dd\uc131\uc790()... END ");

	}
	
	
	/**
	 * Request code 3 matches the startActivityForResult call in startDeviceValidation. The
	 * validation screen's result code is passed on unchanged to this screen's caller, without
	 * data, and this screen finishes so Back does not return to it. Other request codes are only
	 * logged.
	 */
	protected		void			onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		Log.d(LOG_TAG, "onActivityResult()... START ");

		switch (requestCode)
		{
			case 3:
			{
				// 다음 화면의 결과를 이전 화면에 전달하고 종료한다
				Log.d(LOG_TAG,"onActivityResult()... \ub4f1\ub85d\uc644\ub8cc\ub418\uba74.. \uc774\uc804 \uc561\ud2f0\ube44\ud2f0\uc5d0 \uc54c\ub824\uc900\ub2e4.");
				
				setResult(resultCode);
				Log.d(LOG_TAG, "onActivityResult()... \ub4f1\ub85d\uc644\ub8cc\ub418\uba74.. \ud604\uc7ac \uc561\ud2f0\ube44\ud2f0 \uc885\ub8cc\uc2dc\ud0a8\ub2e4.");
				
				this.finish();

				break;
			}
		}

		Log.d(LOG_TAG, "onActivityResult()... END ");
	}
	
    @Override
    protected      void                    onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        Log.d(LOG_TAG, "onCreate()... START ");
        
        AppUtils2.setFullScreen(this, false);
        
        // Both prefixes come from the application object, which must be an ADCGlowBoardApplication
        // for these casts to succeed.
        ssidPrefix = ((ADCGlowBoardApplication) getApplicationContext()).getSsid();
        newSsidPrefix = ((ADCGlowBoardApplication) getApplicationContext()).getPassword();
        
        if (null == regTypeBuffer)
        {
        	regTypeBuffer = new StringBuffer();
        }
        else
        {        	
        	regTypeBuffer.delete(0, regTypeBuffer.toString().length());
        }
        
		// The type extra is appended as given, and a missing extra appends "null" to the buffer.
		regTypeBuffer.append(getIntent().getStringExtra(ADCGlowBoardApplication.CANVAS_REG_TYPE_KEY));
		
		Log.d(LOG_TAG, "onCreate()... m_sbRegType : " + regTypeBuffer.toString());

	    if (null == selectedSsid)
	    {
	    	selectedSsid = new StringBuffer();
	    }
	    else
	    {
	    	selectedSsid.delete(0, selectedSsid.toString().length());
	    }
		selectedSsid.append(getIntent().getStringExtra(ADCGlowBoardApplication.SELECTED_SSID_KEY));
		
		Log.d(LOG_TAG, "onCreate()... m_sbSelectedSSID : " + selectedSsid.toString());

		/** 이전 화면에서 넘어와서 EXTRA_DEVICE_REG_INFO_LIST 등록된 ADCRegInfoItemList 객체를 받아온다 */		
		RegInfoItemList settingRegInfoList = new RegInfoItemList();
		
		// The registration list extra must be present, because its items field is read below
		// without a null check.
		settingRegInfoList = (RegInfoItemList) getIntent().getParcelableExtra(ADCGlowBoardApplication.CURRENT_REG_CANVAS_INFO_KEY);

		Log.d(LOG_TAG, "onCreate()... RegSearchDevicesListActivity \ub85c\ubd80\ud130 getParcelableExtra() \ud1b5\ud574\uc11c ArrayList<ADCRegInfoItem> deviceRegInfoList  \uac1d\uccb4 \ubc1b\uc544\uc628\ub2e4");

		// 리스트의 객체가 생성되지 않았을 때
		if (null == deviceRegInfoList)
		{
			deviceRegInfoList = new ArrayList<RegisteredDevice>(settingRegInfoList.items);
			Log.d(LOG_TAG, "onCreate()... deviceRegInfoList \uac1d\uccb4 \uc0dd\uc131 \uc774\ud6c4 ADCRegInfoItemList \uac1d\uccb4 \uc138\ud305");
		}
		else
		{
			// Clears the list and refills it in place, so references to this list object held
			// elsewhere stay valid.
			deviceRegInfoList.clear();

			deviceRegInfoList.addAll(settingRegInfoList.items);

			Log.d(LOG_TAG, "onCreate()... deviceRegInfoList \uac1d\uccb4 \ucd08\uae30\ud654 \uc774\ud6c4 ADCRegInfoItemList \uac1d\uccb4 \uc138\ud305");
		}

		setContentView(R.layout.activity_reg_input_nameandpassword);
		
		StringBuffer sbOnlyDeviceSerial = null;
		
		// The old prefix is checked first and wins if both formats match. For example, with a
		// prefix "AB-" and SSID "AB-X1", the serial is "X1". If neither format matches, the serial
		// stays null and the text view keeps its layout text.
		if (true == selectedSsid.toString().startsWith(ssidPrefix))
		{
			int prefixLength = ssidPrefix.length();
			
			/** SSID에서 prefix 뒤의 시리얼 추출*/
			sbOnlyDeviceSerial = new StringBuffer(selectedSsid.toString().subSequence(prefixLength, selectedSsid.toString().length()).toString());
		
			Log.d(LOG_TAG, "onCreate()... SSID Prefix \uc81c\uac70\ub41c SERIAL \uc774\ub984 - sbOnlyDeviceSerial : " + sbOnlyDeviceSerial.toString());
		}
		else if (true == selectedSsid.toString().startsWith(newSsidPrefix + "no"))
		{
			
			/** SSID를 '-'로 나눈 3번째 정보를 시리얼로 추출*/
			String[] tokens = selectedSsid.toString().split("-");
			
			// The third hyphen-separated token is used. With a new prefix "Q", SSID "Qno-7-S99"
			// splits into "Qno", "7" and "S99", giving "S99". The SSID needs at least two hyphens,
			// or this index throws.
			sbOnlyDeviceSerial = new StringBuffer(tokens[2]);
			
			
			Log.d(LOG_TAG, "onCreate()... \uc0c8\ub85c\uc6b4 \ubc29\uc2dd\uc758 SSID : \ud30c\uc2f1 \ud6c4 3\ubc88\uc9f8 \uc815\ubcf4 - sbOnlyDeviceSerial : " + sbOnlyDeviceSerial.toString());
		}
		
		serialInfoView = (TextView) findViewById(R.id.et_canvas_device_serial);
		
		/** 일련번호가 추출 되었을때 보여준다. */
		if (null != sbOnlyDeviceSerial)
		{
			/** 등록할 디바이스의 일련번호를 보여준다 */
			serialInfoView.setText(getString(R.string.ls_make_Sure_Your_Glowboard_device) + sbOnlyDeviceSerial.toString());
		}
		
		serialInfoView.setTextColor(2131099712);
		

		// Direct connect shows the reconnect welcome text, and every other type shows the
		// home-screen text.
		regTypeInfoView = (TextView) findViewById(R.id.tv_info_by_regtype);

		// 선택된 직후의 화면
		// 기존등록에 추가
		if ( true == regTypeBuffer.toString().equalsIgnoreCase(ADCGlowBoardApplication.CANVAS_REG_TYPE_DIRECT_CONNECT) )
		{
			Log.d(LOG_TAG, "onCreate()... tv_info_by_regtype \ubb38\uad6c\ud45c\uc2dc. \uce94\ubc84\uc2a4 \ub4f1\ub85d \uc720\ud615 : CANVAS_REG_TYPE_DIRECT_CONNECT");
			regTypeInfoView.setText(getString(R.string.ls_welcome_regis_reconnect));
		}
		else // 처음 등록 화면
		{
			Log.d(LOG_TAG, "onCreate()... tv_info_by_regtype \ubb38\uad6c\ud45c\uc2dc. \uce94\ubc84\uc2a4 \ub4f1\ub85d \uc720\ud615 : CANVAS_REG_TYPE_ADD_EXISTING");
			regTypeInfoView.setText(getString(R.string.ls_welcome_homescreen_post_card));
		}

		nameInput = (EditText) findViewById(R.id.et_input_nameofdevice);
		// The name field takes focus first and the keyboard is requested for it. The password
		// field is filled next.
		nameInput.requestFocus();
		
		// 시스템에 Soft Input 키보드를 띄운다
		((InputMethodManager) getSystemService("input_method")).showSoftInput(nameInput, InputMethodManager.SHOW_IMPLICIT);
		
		
		passwordInput = (EditText) findViewById(R.id.et_input_passwordofdevice);
		nextButton = (Button) findViewById(R.id.btn_nextofsetname);
		
		// Both listeners receive this activity and use the static accessors and
		// startDeviceValidation.
		nextButton.setOnClickListener(new NextButtonListener(this));
		
		cancelButton = (Button) findViewById(R.id.btn_cancelofsetname);
		cancelButton.setOnClickListener(new CancelButtonListener(this));
		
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

        // Releases the locks taken in onResume. This screen binds no service, so there is nothing
        // else to undo.
        if (null != powerSaveModeControl)
        {
            // 파워 세이빙으로 진입 상태
            powerSaveModeControl.releaseCpuLock();
            powerSaveModeControl.releaseWifiLock();
            powerSaveModeControl.releaseScreenLock();
            Log.d(LOG_TAG, "pause()... PowerSaveModeControl - WakeLockRestore \uc2dc\uc791 ");
        }
        
        Log.d(LOG_TAG, "onPause()... END ");
    }
    
    
    @Override
    protected		void			onResume()
    {	
		super.onResume();
		
		Log.d(LOG_TAG, "onResume()... START ");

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
		
		// Acquired on every resume and balanced by the releases in onPause.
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
			AppUtils2.setFullScreen(this, false);
		}
	}
	
	

	/**
	 * Static accessors with no checks, so that listener classes in another package can reach the
	 * private fields.
	 */
	public static EditText getNameInput(RegInputNameAndPasswordActivity activity)
	{
		return activity.nameInput;
	}

	/**
	 * Stores the name that startDeviceValidation later copies into the RegisteredDevice, and
	 * returns it for use inline.
	 */
	public static String setDeviceName(RegInputNameAndPasswordActivity activity, String name)
	{
		activity.deviceName = name;
		return name;
	}

	public static StringBuffer getSelectedSsid(RegInputNameAndPasswordActivity activity)
	{
		return activity.selectedSsid;
	}

	public static ArrayList<RegisteredDevice> getDeviceRegInfoList(RegInputNameAndPasswordActivity activity)
	{
		return activity.deviceRegInfoList;
	}

	/**
	 * Builds the RegisteredDevice from the selected SSID, deviceName and password. Only the last
	 * argument differs: 1 for direct connect, 0 for every other type. The type extra sent on is
	 * always one of the two constants, so any value other than direct connect is passed as
	 * CANVAS_REG_TYPE_ADD_EXISTING. The next screen is started with request code 3 so that its
	 * result comes back through onActivityResult.
	 */
	public static void startDeviceValidation(RegInputNameAndPasswordActivity activity)
	{

		/** RegDeviceValidationActivity로 이동
		 * 
		 * 입력 정보는 Intent putExtra 사용하여서 넘겨준다
		 */
		
		RegisteredDevice deviceInfo = null;
		
		/** 만약 디바이스 유형이 처음 등록하는 시나리오 일 때 */
		if (true == activity.regTypeBuffer.toString().equalsIgnoreCase(ADCGlowBoardApplication.CANVAS_REG_TYPE_DIRECT_CONNECT))
		{
			Log.d(LOG_TAG, "onClick()... btnNext - ADCRegInfoItem \uac1d\uccb4 - \uce94\ubc84\uc2a4 \ub4f1\ub85d \uc720\ud615 : " +ADCGlowBoardApplication.CANVAS_REG_TYPE_DIRECT_CONNECT);
			
			
			deviceInfo = new RegisteredDevice(activity.selectedSsid.toString(), // 검색 SSID
					activity.deviceName, // 디바이스 이름
					activity.password, // 디바이스 비밀번호
					1); // 하드코딩해서 true로 초기화 해줌
		}
		else      /** 만약 "Add existing registration" 할 때 */
		{
			Log.d(LOG_TAG, "onClick()... btnNext - ADCRegInfoItem \uac1d\uccb4 - \uce94\ubc84\uc2a4 \ub4f1\ub85d \uc720\ud615 : " + ADCGlowBoardApplication.CANVAS_REG_TYPE_ADD_EXISTING);
			
			deviceInfo = new RegisteredDevice(activity.selectedSsid.toString(), // 검색 SSID
					activity.deviceName, // 디바이스 이름
					activity.password, // 디바이스 비밀번호
					0); // 하드코딩해서 false로 초기화 해줌
		}
		
		Log.d(LOG_TAG, "onClick() - RegSearchDevicesListAcitivty\ub85c \uc2e4\ud589");
		// The application context is used only to build the Intent. The screen is started from the
		// activity, so its result returns here.
		Intent nextScreenIntent = new Intent(activity.getApplicationContext(), RegDeviceValidationActivity.class);
		// The device travels as a Parcelable under REG_ITEM_KEY, which
		// RegDeviceValidationActivity.onCreate reads back.
		nextScreenIntent.putExtra(ADCGlowBoardApplication.REG_ITEM_KEY, deviceInfo);	/** deviceInfo 값도 함께 넘겨준다. */
		/** 등록 유형 CANVAS_REG_TYPE_ADD_EXISTING 과 CANVAS_REG_TYPE_DIRECT_CONNECT중 하나 */
		if (true == activity.regTypeBuffer.toString().equalsIgnoreCase(ADCGlowBoardApplication.CANVAS_REG_TYPE_DIRECT_CONNECT))
		{
			Log.d(LOG_TAG,		/** CANVAS_REG_TYPE_DIRECT_CONNECT */
					"onClick()... CANVAS_REG_TYPE - putExtra - \uce94\ubc84\uc2a4 \ub4f1\ub85d \uc720\ud615 : CANVAS_REG_TYPE_DIRECT_CONNECT");
			nextScreenIntent.putExtra(ADCGlowBoardApplication.CANVAS_REG_TYPE_KEY, ADCGlowBoardApplication.CANVAS_REG_TYPE_DIRECT_CONNECT);
		}
		else
		{
			Log.d(LOG_TAG,		/** CANVAS_REG_TYPE_ADD_EXISTING */
					"onClick()... CANVAS_REG_TYPE - putExtra - \uce94\ubc84\uc2a4 \ub4f1\ub85d \uc720\ud615 : CANVAS_REG_TYPE_ADD_EXISTING");
			nextScreenIntent.putExtra(ADCGlowBoardApplication.CANVAS_REG_TYPE_KEY, ADCGlowBoardApplication.CANVAS_REG_TYPE_ADD_EXISTING);
		}
	
		// 프로세스 시작 - 실제 등록작업은 다음화면에서 시작
		activity.startActivityForResult(nextScreenIntent, 3);
	}

	public static EditText getPasswordInput(RegInputNameAndPasswordActivity activity) {
		return activity.passwordInput;
	}

	/**
	 * Stores the password that startDeviceValidation later passes on, and returns it for use
	 * inline.
	 */
	public static String setPassword(RegInputNameAndPasswordActivity activity, String password) {
		activity.password = password;
		return password;
	}
}
