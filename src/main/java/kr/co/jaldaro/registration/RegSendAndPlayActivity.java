/*
 * Runs a device-list dialog whose behaviour depends on intent extras: sending a list of content
 * strings, sending a settings path, starting a MAC request, returning a chosen canvas, or showing
 * a multi-select canvas list when canvas_mode is 1. In modes -1 and 0 it binds to
 * ADCMaintainRunningAppService, and the binder that other code stores through setServiceBinder
 * carries the work a row tap starts. In other modes the canvas list is fetched from the server
 * instead. onPause drops the binder, the callback, the binding and the wake locks, and onResume
 * takes the locks again and rebinds. The static accessors near the end let helper classes outside
 * the activity read and change its private state.
 */
package kr.co.jaldaro.registration;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Iterator;

import kr.co.jaldaro.R;
import kr.co.jaldaro.application.ADCGlowBoardApplication;
import kr.co.jaldaro.serverutilities.models.CanvasDevice;
import kr.co.jaldaro.service.ADCMaintainRunningAppService;

import unnamed.ActivityServiceConnection;
import unnamed.ServerApiClient;
import unnamed.DialogHelper;
import unnamed.AppUtils2;
import unnamed.AppUtils;
import unnamed.BackKeyListener;
import unnamed.ColoredItemAdapter;
import unnamed.ConfirmClickListener;
import unnamed.DeviceSearchCallback;
import unnamed.GlowBoardConMgr;
import unnamed.PowerSaveModeControl;
import unnamed.StyledSpan;
import unnamed.RegisteredDevice;
import unnamed.AppUpdateCallback;
import unnamed.RegistrationCallback2;
import unnamed.StringInfoListParcelable;
import unnamed.StringInfoParcelable;
import unnamed.UpdateListViewHandler;

/**
 * List taps arrive in onItemClick, which either toggles checks (canvas mode 1) or hands the tapped
 * row to the service and closes the screen.
 */
public class RegSendAndPlayActivity extends AppCompatActivity implements AdapterView.OnItemClickListener
{
	/**
	 * Static, so it outlives any one instance; onCreate clears it and refills it from
	 * RegDevices.xml.
	 */
	public static ArrayList<RegisteredDevice> devices;
	private View rootView;
	private Button actionButton;
	/**
	 * The mode flags below are read once from the intent in onCreate; canvasMode defaults to -1
	 * when the extra is absent.
	 */
	private boolean isSendPlay;
	private int canvasMode;
	private boolean macRequested;
	private boolean selectCanvas;
	/**
	 * Created on the first onResume and reused after that; onPause releases its locks but keeps
	 * the object.
	 */
	private PowerSaveModeControl powerSaveControl = null;
	/**
	 * Holds the last Message obtained for the handler, reused by onItemClick (what 3) and
	 * showNoDevicesMessage (what 5).
	 */
	public Message pendingMessage = null;
	/**
	 * Stays null unless no settings path, MAC request or canvas selection was asked for;
	 * onItemClick picks its branch by whether this is null.
	 */
	public ArrayList<String> updateList = null;
	/**
	 * Reset to 0 in both onPause and onResume and advanced only through nextSearchAttempt.
	 */
	private int searchAttemptCount = 0;
	public Handler handler = new UpdateListViewHandler(this);
	/**
	 * Null until setServiceBinder stores a binder; both onPause and releaseServiceBinder set it
	 * back to null.
	 */
	private GlowBoardConMgr serviceBinder = null;
	/**
	 * Non-null means a bind is in place, so onCreate and onResume use it to avoid binding twice.
	 */
	private ServiceConnection serviceConnection = null;
	/**
	 * Unregistered from the binder whenever the binder is dropped.
	 */
	private AppUpdateCallback updateCallback = new DeviceSearchCallback(this);
	private ListView listView = null;
	private ArrayAdapter<String> listAdapter = null;
	private ArrayList<String> contentList = null;
	
	public RegSendAndPlayActivity()
	{
		Log.d("[ RegSendAndPlayActivity ]","생성자() - START");
		Log.d("[ RegSendAndPlayActivity ]","생성자() - END");
	}
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		if (DialogHelper.dialog != null) {
			DialogHelper.dialog.dismiss();
			DialogHelper.dialog = null;
		}
		setResult(Activity.RESULT_CANCELED);
		StyledSpan.dismiss();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Log.d("[ RegSendAndPlayActivity ]","onCreate() - START");
		
		// Touches outside the window do not close the activity.
		setFinishOnTouchOutside(false);
		
		getWindow().setBackgroundDrawable(null);
		Log.d("[ RegSendAndPlayActivity ]","onCreate()... Application 객체 사용준비");
		
		// Apply the orientation requested by the caller.
		Bundle extras = getIntent().getExtras();
		// If extras exist but lack "orientation", getInt yields 0 and that value is applied.
		if (extras != null) {
			int orientation = extras.getInt("orientation");
			setRequestedOrientation(orientation);
		}
		
		// -----------------------------------------------
		// 설정정보 xml 파일 경로를 저장
		AppUtils.lastValue = getIntent().getStringExtra("settings_path");
		
		// GlowBoard MAC주소 확인 모드 확인
		macRequested = getIntent().getBooleanExtra("get_mac", false);
		// 캔버스 선택 모드 확인
		selectCanvas = getIntent().getBooleanExtra("select_canvas", false);
		
		// 캔버스 목록 모드 확인
		canvasMode = getIntent().getIntExtra("canvas_mode", -1);
		
		isSendPlay = getIntent().getBooleanExtra("is_send_play", false);
		
		// ----------------------------------------------
		// 설정 경로, MAC 주소 요구, 캔버스 선택 모드가 모두 아니면
		// 인텐트에 담긴 전송할 컨텐츠 리스트를 가져온다.
		if ((AppUtils.lastValue == null) && (!macRequested) && (!selectCanvas)) {
			if (this.updateList == null)
			{
				this.updateList = new ArrayList();
				Log.d("[ RegSendAndPlayActivity ]","onCreate()... mUpdateList 객체 생성");
			} else {
				this.updateList.clear();
				Log.d("[ RegSendAndPlayActivity ]","onCreate()... mUpdateList 객체 초기화");
			}
			
			this.updateList.addAll(getIntent().getStringArrayListExtra(ADCGlowBoardApplication.UPDATE_LIST_ACTION));
			
			
			
			Log.d("[ RegSendAndPlayActivity ]","onCreate() - mUpdateList.size() : " + this.updateList.size());
			
			for (int i = 0; i < this.updateList.size(); i++) {
				Log.d("[ RegSendAndPlayActivity ]","onCreate() - 전송할 컨텐츠 리스트 - mUpdateList [ " + i + " ] : " + this.updateList.get(i));
			}
		}
		
		// -----------------------------------------------
		rootView = View.inflate(this, R.layout.launcher, null);
		
		// -----------------------------------------------
		// 검색 중 다이얼로그를 생성한다.
		DialogHelper.dialog = DialogHelper.createDialog(this,getString( R.string.dialog_searching_devices_title),rootView, getString(R.string.dialog_button_cancel), null, null, null);
		
		// 다이얼로그 키 입력 리스너 설정
		DialogHelper.dialog.setOnKeyListener( new BackKeyListener(this) );
		
		// -----------------------------------------------
		this.listView = ((ListView)rootView.findViewById(R.id.list_view));
		// Canvas mode 1 uses multiple-choice rows through ColoredItemAdapter; every other mode
		// uses plain single-line rows. The list starts hidden until other code shows it.
		ArrayAdapter adapter;
		if (canvasMode == 1) {
			listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			adapter = new ColoredItemAdapter(this,this,android.R.layout.simple_list_item_multiple_choice);
		} else {
			adapter = new ArrayAdapter( this,android.R.layout.simple_list_item_1);
		}
		
		this.listAdapter = adapter;
		this.listView.setAdapter(this.listAdapter);
		this.listView.setVisibility(View.GONE);
		
		// -----------------------------------------------
		// 다이얼로그에 창 속성 적용
		DialogHelper.showDialog(DialogHelper.dialog, getWindow());
		
		// The positive button starts hidden, and its taps go to ConfirmClickListener instead of
		// the dialog's default handling.
		this.actionButton = DialogHelper.dialog.getButton(DialogInterface.BUTTON_POSITIVE);
		this.actionButton.setVisibility(View.GONE);
		this.actionButton.setOnClickListener(new ConfirmClickListener(this));
		
		// -----------------------------------------------
		if (devices == null) {
			devices = new ArrayList();
		} else {
			devices.clear();
		}
		
		// 등록된 장치 정보 파일
		boolean bResult = AppUtils.fileExists(ADCGlowBoardApplication.configPathBuffer.toString() + "/RegDevices.xml");
		
		if(true == bResult)
		{
			devices.addAll(AppUtils.getRegDevices());  // 등록된 장치가 있으면.. xml 에서 읽어서 한방에 추가함..
			Log.d("[ RegSendAndPlayActivity ]","onCreate() - 기존 등록정보 xml 파일 존재한다. 읽어들임 성공.");
		} 
		else 
		{
			Log.d("[ RegSendAndPlayActivity ]","onCreate() - 기존 등록정보 xml 파일 없다. 읽어들임 실패.");
		}
		
		Log.d("[ RegSendAndPlayActivity ]","onCreate() - END");
		
		
		
		// 서비스에 바인드한다.
		if ((canvasMode == -1) || (canvasMode == 0))
		{
			if (serviceConnection == null)
			{
				// 데몬서비스에 액티비티 포함 커넥션 연결한다.
				this.serviceConnection = new ActivityServiceConnection(this);
				
				Log.d("[ RegSendAndPlayActivity ]","onResume()... bind service result : " + bindService(new Intent(this, ADCMaintainRunningAppService.class), this.serviceConnection, BIND_AUTO_CREATE));
				// Message 2 is queued right after bindService returns, without waiting for the
				// connection to complete.
				this.handler.sendEmptyMessage(2);
			}
			
		} else { 
			// 등록된 GlowBoard 장치 리스트 요구하는부분.
			ServerApiClient connect = new ServerApiClient(new RegistrationCallback2(this),this);
			connect.fetchRegisteredCanvas(DialogHelper.galleryData);
		}
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
		Log.d("[ RegSendAndPlayActivity ]","onStart() - START");
		Log.d("[ RegSendAndPlayActivity ]","onStart() - END");
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
		Log.d("[ RegSendAndPlayActivity ]","onStop() - START");
		Log.d("[ RegSendAndPlayActivity ]","onStop() - END");
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		Log.d("[ RegSendAndPlayActivity ]","onPause() - START");
		
		// Resetting here means a later resume starts counting search attempts from zero again.
		this.searchAttemptCount = 0;
		Log.d("[ RegSendAndPlayActivity ]","onPause()... mCnt4TrySearchingDeivices : 0 초기화 ");
		// 리스너 해제.
		if (this.serviceBinder != null)
		{
			// If stopAllCommNow throws, unregisterCallback is skipped, yet the binder reference is
			// still cleared below.
			try
			{
				// stopAllCommNow() is called before unregisterCallback();
				// releaseServiceBinder uses the same order. The MAC request that a tap started
				// (startDeviceRegistration) runs on after this screen closes, so its link is left up.
				if (!macRequested) {
					this.serviceBinder.stopAllCommNow();
				}
				this.serviceBinder.unregisterCallback(this.updateCallback);
			}
			catch (RemoteException e)
			{
				e.printStackTrace();
			}
			Log.d("[ RegSendAndPlayActivity ]","onResume()...\tServiceConnection - onServiceDisconnected : unregisterCallback() - END");
			
			Log.d("[ RegSendAndPlayActivity ]","onResume()...\tServiceConnection - onServiceDisconnected() - START");
			this.serviceBinder = null;
		}
		
		// 데몬서비스와 액티비티간 커넥션 해제
		if (this.serviceConnection != null)
		{
			// The connection is unbound here and bound again in onResume for modes -1 and 0.
			unbindService(this.serviceConnection);
			this.serviceConnection = null;
			Log.d("[ RegSendAndPlayActivity ]","onPause()... unbindService().. conn : null");
		}
		
		// Locks are released screen, CPU, then Wi-Fi, which is the reverse of the order onResume
		// acquires them.
		if (this.powerSaveControl != null)
		{
			// Wake-Lock 해제 및 절전 모드 복원
			this.powerSaveControl.releaseScreenLock();
			this.powerSaveControl.releaseCpuLock();
			this.powerSaveControl.releaseWifiLock();
			Log.d("[ RegSendAndPlayActivity ]","onPause()... PowerSaveModeControl - WakeLockRestore 시작 ");
		}
		Log.d("[ RegSendAndPlayActivity ]","onPause() - END");
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		Log.d("[ RegSendAndPlayActivity ]","onResume() - START");
		
		this.searchAttemptCount = 0;
		Log.d("[ RegSendAndPlayActivity ]","onResume()... mCnt4TrySearchingDeivices : 0 초기화 ");
		if(this.powerSaveControl == null)
		{
			Log.d("[ RegSendAndPlayActivity ]","onResume()... PowerSaveModeControl - WakeLockStart 시작 - mPowerSaveMode 객체생성");
			this.powerSaveControl = new PowerSaveModeControl(getApplicationContext());
		} else {
			Log.d("[ RegSendAndPlayActivity ]","onResume()... PowerSaveModeControl - WakeLockStart 시작 ");
		}
		
		// Wake-Lock 활성화
		this.powerSaveControl.acquireCpuLock();
		this.powerSaveControl.acquireWifiLock();
		this.powerSaveControl.acquireScreenLock();
		
		// 일시정지 중 해제된 서비스 연결을 다시 바인드한다.
		if (((canvasMode == -1) || (canvasMode == 0)) && (this.serviceConnection == null))
		{
			this.serviceConnection = new ActivityServiceConnection(this);
			Log.d("[ RegSendAndPlayActivity ]","onResume()... bind service result : " + bindService(new Intent(this, ADCMaintainRunningAppService.class), this.serviceConnection, BIND_AUTO_CREATE));
		}
		
		Log.d("[ RegSendAndPlayActivity ]","onResume() - END");
	}
	
	@Override
	public void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		
		Log.d("[ RegSendAndPlayActivity ]","onNewIntent() - START");
		Log.d("[ RegSendAndPlayActivity ]","onNewIntent() - END");
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		Log.d("[ RegSendAndPlayActivity ]","onDestroy() - START");
		Log.d("[ RegSendAndPlayActivity ]","onDestroy() - END");
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Log.d("[ RegSendAndPlayActivity ]","onItemClick() - START");
		String strItem;
		int i;
		
		// In canvas mode 1, row 0 acts as a select-all toggle: with four rows, checking row 0
		// checks rows 1 to 3. Taps on other rows only toggle themselves, and the screen stays
		// open.
		if (canvasMode == 1) {
			// 첫 항목의 선택 상태를 나머지 항목에 적용
			if (position == 0) {
				for (i = 1; i < listAdapter.getCount(); i++) {
					this.listView.setItemChecked(i, this.listView.isItemChecked(0));
				}
			}
			return;
		}
		
		strItem = this.listView.getItemAtPosition(position).toString();
		Log.d("[ RegSendAndPlayActivity ]","onItemClick() - strItem [ " + position + " ] : " + strItem);
		
		// ---------------------------------------------------------------
		// 선택된 항목을 핸들러로 전달
		Log.d("[ RegSendAndPlayActivity ]","onItemClick() - m_UpdateListViewHandler 로 Name 문자열 전송 - SET_DEVICES_INFO");
		// The tapped row text goes to the handler as message 3 before any service call is made.
		this.pendingMessage = Message.obtain(this.handler, 3, strItem);
		this.handler.sendMessage(this.pendingMessage);
		// ---------------------------------------------------------------
		try
		{
			// A non-null updateList means a content send, which happens only in modes -1 and 0.
			// Otherwise the MAC, canvas-selection or settings-path branch runs. When the binder is
			// null, nothing is sent but the activity still finishes.
			if (this.updateList != null)
			{
				if ((canvasMode == -1) || (canvasMode == 0)) {
					StringInfoListParcelable packet = new StringInfoListParcelable();
					// Each content string is wrapped in its own StringInfoParcelable so the whole
					// list can cross the service boundary as one packet.
					for (String data : this.updateList)
					{
						StringInfoParcelable record = new StringInfoParcelable(data);
						packet.stringInfoList.add(record);
					}
					Log.d("[ RegSendAndPlayActivity ]","onItemClick() - 전송할 컨텐츠 리스트 ( StringInfoParcelable ) 전송직전에 표시 - START");
					Iterator localIterator = packet.stringInfoList.iterator();
					while (localIterator.hasNext())
					{
						StringInfoParcelable info = (StringInfoParcelable)localIterator.next();
						Log.d("[ RegSendAndPlayActivity ]","onItemClick() - 전송할 컨텐츠 리스트 ( StringInfoParcelable ) 전송직전에 표시 - info : " + info.sbStringInfo.toString());
					}
					
					Log.d("[ RegSendAndPlayActivity ]","onItemClick() - 전송할 컨텐츠 리스트 ( StringInfoParcelable ) 전송직전에 표시 - END");
					
					if (this.serviceBinder != null) {
						Log.d("[ RegSendAndPlayActivity ]","m_UpdateListViewHandler() - startUpdateProgressAcitivty() - START");
						this.serviceBinder.startUpdateProgressActivity(packet);
					}
				}
			} else {
				if (macRequested)
				{
					// The result is set before startDeviceRegistration() so a RemoteException from that call still
					// leaves RESULT_OK for the caller.
					setResult(Activity.RESULT_OK);
					if (this.serviceBinder != null)
					{
						this.serviceBinder.startDeviceRegistration();
					}
					
				} else if (selectCanvas) {
					// The caller receives the tapped row text under "selected_canvas".
					Intent data = new Intent();
					data.putExtra("selected_canvas", strItem);
					setResult(Activity.RESULT_OK, data);
				} else {
					if (this.serviceBinder != null)
					{
						Log.d("[ RegSendAndPlayActivity ]","m_UpdateListViewHandler() - startSendSettingsActivity() - START");
						
						this.serviceBinder.startSendSettingsActivity(AppUtils.lastValue);
					}
				}
			}
		}
		catch (RemoteException e)
		{
			e.printStackTrace();
		}
		
		Log.d("[ RegSendAndPlayActivity ]","onItemClick() -  현재 액티비티 ( TestSearchingDevicesActivity ) 종료");
		// Reached after every non-mode-1 tap, including when a RemoteException was caught above.
		finish();
		Log.d("[ RegSendAndPlayActivity ]","onItemClick() - END");
		return;
	}
	
	/**
	 * Hides the progress area and swaps in a plain, non-clickable adapter that shows the given
	 * lines followed by a closing message. It then sets RESULT_CANCELED and schedules message 5 on
	 * the handler 2500 ms later.
	 */
	public static void showNoDevicesMessage( RegSendAndPlayActivity callback, ArrayList<String> list )
	{
		final String strComment;
		
		callback.rootView.findViewById(R.id.progress_zone).setVisibility(View.GONE);
		
		// ----------------------------------------------------
		if((callback.selectCanvas == false) && (callback.macRequested == false)) {
			// The plain send modes get dialog_title_message_end; canvas selection and the MAC
			// request get dialog_title_message_end2.
			strComment = callback.getString(R.string.dialog_title_message_end);
		} else {
			strComment = callback.getString(R.string.dialog_title_message_end2);
		}
		
		// ----------------------------------------------------
		// 안내 메시지 삽입
		callback.listAdapter = new ArrayAdapter(callback,android.R.layout.simple_list_item_1);
		// The message is appended to the caller's own list, so that list grows by one entry.
		list.add(strComment);
		callback.listAdapter.addAll(list);
		
		callback.listView.setClickable(false);
		callback.listView.setChoiceMode(AbsListView.CHOICE_MODE_NONE);
		callback.listView.setVisibility(View.VISIBLE);
		callback.listView.setAdapter(callback.listAdapter);
		
		Log.d("[ RegSendAndPlayActivity ]","m_UpdateListViewHandler() - NO_ACCESSIBLE_DEVICES_AROUND -  WaitingProgressDialog 중단");
		callback.setResult(Activity.RESULT_CANCELED);
		
		Log.d("[ RegSendAndPlayActivity ]","m_UpdateListViewHandler() - NO_ACCESSIBLE_DEVICES_AROUND -  2.5초 이후에 액티비티 종료");
		
		// ----------------------------------------------------
		// 2.5초 후 핸들러에 메시지 5 전송
		callback.pendingMessage = Message.obtain(callback.handler,5);
		callback.handler.sendMessageDelayed(callback.pendingMessage,2500);
	}
	
	
	/**
	 * Row 0 of the canvas list is the select-all row, so position minus 1 indexes canvasDevices.
	 * For example, position 3 reads canvasDevices[2], and a status of 4 there gives 0xFFFF0000.
	 * Statuses 2 and 3 give green and yellow; row 0, out-of-range rows and any other status give
	 * grey.
	 */
	public static int getStatusColor(RegSendAndPlayActivity callback, int position) {
		int index = position - 1;
		int color = 0xFF888888;
		if ((index >= 0) && (index < DialogHelper.galleryData.canvasDevices.size())) {
			CanvasDevice canvas = DialogHelper.galleryData.canvasDevices.get(index);
			
			if (canvas.status == 2) {
				color = 0xFF00FF00;
			} else if (canvas.status == 3) {
				color = 0xFFFFFF00;
			} else if (canvas.status == 4) {
				color = 0xFFFF0000;
			} else {
				color = 0xFF888888;
			}
		}
		return color;
	}
	
	
	@Override
	public void onWindowFocusChanged(boolean windowHasFocus)
	{
		super.onWindowFocusChanged(windowHasFocus);
		// Full-screen handling is reapplied with false each time the window regains focus.
		if (windowHasFocus) {
			AppUtils2.setFullScreen(this, false);
		}
	}
	
    /**
     * These static accessors expose private fields to helper classes such as the handler and
     * callbacks that receive this activity.
     */
    public static int getSearchAttemptCount(RegSendAndPlayActivity callback) {
        return callback.searchAttemptCount;
    }
	
	
    public static boolean isSelectCanvas(RegSendAndPlayActivity callback)
    {
        return callback.selectCanvas;
    }
    
    public static boolean isMacRequested(RegSendAndPlayActivity callback) {
        return callback.macRequested;
    }
    
    public static int getCanvasMode(RegSendAndPlayActivity callback) {
        return callback.canvasMode;
    }
    
    public static boolean isSendPlay(RegSendAndPlayActivity callback) {
        return callback.isSendPlay;
    }
    
    public static View getRootView(RegSendAndPlayActivity callback) {
        return callback.rootView;
    }
    
    public static Button getActionButton(RegSendAndPlayActivity callback) {
        return callback.actionButton;
    }
    
    public static ArrayList getContentList(RegSendAndPlayActivity callback)
    {
        return callback.contentList;
    }
    
    public static ArrayList setContentList(RegSendAndPlayActivity callback, ArrayList content)
    {
        callback.contentList = content;
        return callback.contentList;
    }
    
    public static GlowBoardConMgr getServiceBinder(RegSendAndPlayActivity callback) {
        return callback.serviceBinder;
    }
    
    public static GlowBoardConMgr setServiceBinder(RegSendAndPlayActivity callback, GlowBoardConMgr binder) {
        callback.serviceBinder = binder;
        return callback.serviceBinder;
    }
    
    public static ListView getListView(RegSendAndPlayActivity callback) {
        return callback.listView;
    }
    
    public static ArrayAdapter getListAdapter(RegSendAndPlayActivity callback) {
        return callback.listAdapter;
    }
    
    public static AppUpdateCallback getUpdateCallback(RegSendAndPlayActivity callback) {
        return callback.updateCallback;
    }  
    
    /**
     * Returns the count before incrementing it: a count of 0 returns 0 and leaves the field at 1.
     */
    public static int nextSearchAttempt(RegSendAndPlayActivity callback) {
        return callback.searchAttemptCount++;
    }

    /**
     * Does the same release as onPause but always calls stopAllCommNow, whatever macRequested is,
     * and leaves the service binding itself in place. It does nothing when no binder is held.
     */
    public static void releaseServiceBinder(RegSendAndPlayActivity callback) {
        if (callback.serviceBinder != null)
        {
            Log.d("[ RegSendAndPlayActivity ]","onResume()...\tServiceConnection - onServiceDisconnected : unregisterCallback() - START");
            try {
                callback.serviceBinder.stopAllCommNow();
                callback.serviceBinder.unregisterCallback(callback.updateCallback);
            }
            catch (RemoteException re) {
                re.printStackTrace();
            }
            Log.d("[ RegSendAndPlayActivity ]","onResume()...\tServiceConnection - onServiceDisconnected : unregisterCallback() - END");

            Log.d("[ RegSendAndPlayActivity ]","onResume()...\tServiceConnection - onServiceDisconnected() - START");
            callback.serviceBinder = null;
        }
    }
}
