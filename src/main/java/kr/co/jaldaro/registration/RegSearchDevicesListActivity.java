/*
 * Shows a list of canvas devices found by a search and, when a row is tapped, offers one pop-up
 * action chosen by that device's registration state. onCreate reads the mode from the launching
 * intent, builds the action items and views, and then either posts message 2 to initHandler (mode
 * 0) or starts the server lookup at once. On every resume it binds ADCMaintainRunningAppService
 * and takes Wi-Fi, CPU and screen locks; on pause it drops the remote callback, unbinds and
 * releases those locks. Static get/set methods give code outside the class access to private
 * fields such as the remote service, the SSID search result and the device list. The static
 * foundDevices list and ssidSearcher are the state that onItemClick matches the tapped row
 * against.
 */
package kr.co.jaldaro.registration;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldaro.drawinglib.MainController;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.Iterator;

import kr.co.jaldaro.application.ADCGlowBoardApplication;
import kr.co.jaldaro.serverutilities.models.CanvasDevice;
import kr.co.jaldaro.service.ADCMaintainRunningAppService;

import unnamed.PowerSaveModeControl;
import unnamed.CanvasDeviceAdapter;
import unnamed.SearchStatusHandler;
import unnamed.ServerApiListener;
import unnamed.MaintainServiceConnection;
import unnamed.SearchDevicesHandler;
import unnamed.SearchDevicesListener;
import unnamed.DeviceItemActionListener;
import unnamed.QuickActionDismissListener;
import unnamed.PlayerApkCheckHandler;
import unnamed.RetrySearchDialogListener;
import unnamed.BackClickListener2;
import unnamed.SearchAgainClickListener;
import unnamed.DialogHelper;
import unnamed.ServerApiClient;
import unnamed.RegisteredDevice;
import unnamed.GlowBoardConMgr;
import unnamed.AppUpdateCallback;
import unnamed.StringInfoListParcelable;
import unnamed.QuickActionView;
import unnamed.QuickActionItem;
import unnamed.PlayerControl;
import unnamed.AppUtils2;

/**
 * Activity that also serves as the device list's item-click listener, so every row tap arrives in
 * onItemClick.
 */
public class RegSearchDevicesListActivity extends AppCompatActivity implements OnItemClickListener {


    /**
     * Created once in the first onResume and kept afterwards; its locks are taken on each resume
     * and released on each pause.
     */
    private PowerSaveModeControl powerSaveControl   = null;
    /**
     * Filled in onCreate from the application object's getSsid(); public, with no other use in
     * this class.
     */
    public String serverAddress =null;
    /**
     * Filled in onCreate from the application object's getPassword().
     */
    public String serverCookie = null;

    /**
     * Read from the launching intent's "canvas_mode" extra, default 0. Mode 0 uses items 1 and 2
     * and defers the search to initHandler; any other value starts the search at once, and mode 1
     * uses items 6 and 5.
     */
    private int canvasMode;
    /**
     * Replaced by a new instance on every row tap, so each tap shows a single freshly chosen item.
     */
    private QuickActionView     quickActionView                 = null;
    /**
     * Holds action id 6 in mode 1 and id 1 otherwise; offered for unregistered SSIDs and, outside
     * mode 0, for devices whose canvasMode is 0.
     */
    private QuickActionItem     primaryItem                     = null;
    /**
     * Holds action id 5 in mode 1 and id 2 otherwise.
     */
    private QuickActionItem     releaseItem                     = null;
    /**
     * Always action id 3, offered when the tapped device's SSID does not contain "noreg".
     */
    private QuickActionItem     addItem                         = null;
    /**
     * Always action id 4, offered in mode 0 for a registered device whose isMyReg value is 0.
     */
    private QuickActionItem     registerItem                    = null;
    private Button searchButton = null;
    private ListView deviceListView = null;
    private CanvasDeviceAdapter deviceAdapter       = null;

    /**
     * Only reachable through getCanvasDevices and setCanvasDevices; the adapter is built with its
     * own empty list in onCreate.
     */
    private ArrayList<CanvasDevice> canvasDevices =null;
    private TextView statusText  = null;
    /**
     * Its stringInfoList holds the searched SSID strings that onItemClick compares with the tapped
     * device's unitName.
     */
    private StringInfoListParcelable ssidSearcher = null;

    /**
     * Set from the result of request code 2: true only when that result code is 2.
     */
    private boolean registrationDone;
    public Message pendingMessage = null;
    /**
     * Handler constructed with this activity.
     */
    public Handler searchHandler = new SearchStatusHandler(this);

    /**
     * Reset to 0 in both onResume and onPause, so a count only spans a single resumed period.
     */
    private int searchAttemptCount = 0;
    /**
     * Request code that onRequestPermissionsResult compares before it starts the device search.
     */
    private static int permissionRequestCode = 74565;
    private AVLoadingIndicatorView loadingIndicator;

    /**
     * Static, so it outlives this activity and is shared by every instance; onCreate creates it
     * once and clears it on later creations, so stale entries from an earlier screen are not
     * matched.
     */
    public static ArrayList<RegisteredDevice> foundDevices = null;


    /**
     * Receives message 2 from onCreate when the mode is 0.
     */
    public Handler initHandler = new SearchDevicesHandler(this);

    /**
     * Remote service interface, stored through setRemoteService and nulled by
     * unregisterRemoteCallback.
     */
    private GlowBoardConMgr remoteService = null;
    /**
     * Created in onResume when null, and unbound and nulled in onPause, so each resume binds with
     * a new connection object.
     */
    private ServiceConnection serviceConnection = null;
    /**
     * Callback handed out through getServiceCallback and removed from the remote service in
     * unregisterRemoteCallback.
     */
    private AppUpdateCallback serviceCallback = new SearchDevicesListener(this);
    /**
     * Static reference to the application object, assigned in onCreate.
     */
    private static ADCGlowBoardApplication glowBoardApp = null;

    /**
     * Gets a delayed message 0 after the activity finishes on request code 2.
     */
    private Handler	finishHandler             	= new PlayerApkCheckHandler(this);


    /**
     * Does no setup beyond logging; all initialisation happens in onCreate.
     */
    public RegSearchDevicesListActivity()
    {
        Log.d("[ RegSearchDevicesListActivity ]", "생성자()... START ");

        Log.d("[ RegSearchDevicesListActivity ]", "생성자()... END ");
    }


    /**
     * Each static accessor takes the activity explicitly and reads or writes one private field of
     * it.
     */
    public static int getCanvasMode(RegSearchDevicesListActivity a)
    {
        return a.canvasMode;
    }

    public static CanvasDeviceAdapter getDeviceAdapter(RegSearchDevicesListActivity a)
    {
        return a.deviceAdapter;
    }

    public static Button getSearchButton(RegSearchDevicesListActivity a)
    {
        return a.searchButton;
    }

    public static ListView getDeviceListView(RegSearchDevicesListActivity a)
    {
        return a.deviceListView;
    }

    public static TextView getStatusText(RegSearchDevicesListActivity a)
    {
        return a.statusText;
    }

    public static GlowBoardConMgr getRemoteService(RegSearchDevicesListActivity a)
    {
        return a.remoteService;
    }

    /**
     * Stores the value and returns it, so a caller can assign and use it in one expression.
     */
    public static GlowBoardConMgr setRemoteService(RegSearchDevicesListActivity a, GlowBoardConMgr serv)
    {
        a.remoteService = serv;
        return serv;
    }

    public static AppUpdateCallback getServiceCallback(RegSearchDevicesListActivity a)
    {
        return a.serviceCallback;
    }


    public static StringInfoListParcelable getSsidSearcher(RegSearchDevicesListActivity a)
    {
        return a.ssidSearcher;
    }

    public static StringInfoListParcelable setSsidSearcher(RegSearchDevicesListActivity a, StringInfoListParcelable s)
    {
        a.ssidSearcher = s;
        return s;
    }

    public static AVLoadingIndicatorView getLoadingIndicator(RegSearchDevicesListActivity a)
    {
        return a.loadingIndicator;
    }

    public static ArrayList getCanvasDevices(RegSearchDevicesListActivity a)
    {
        return a.canvasDevices;
    }

    public static ArrayList setCanvasDevices(RegSearchDevicesListActivity a, ArrayList c)
    {
        a.canvasDevices = c;
        return c;
    }

    /**
     * Shows the spinner and the searching status, then asks ServerApiClient for the registered
     * canvases using DialogHelper.galleryData; the result comes back through ServerApiListener,
     * not through this method.
     */
    private void startSearch()
    {
        loadingIndicator.setVisibility(View.VISIBLE);
        statusText.setText(getString(R.string.str_search_candidates));
        new ServerApiClient(new ServerApiListener(this), this).fetchRegisteredCanvas(DialogHelper.galleryData);
    }


    /**
     * Static entry point to the private startSearch.
     */
    public static void startSearchFor(RegSearchDevicesListActivity a)
    {
        a.startSearch();
    }

    /**
     * Does nothing unless MainController has a canvasHandler. On API 23 and later the GPS provider
     * must be enabled: if it is off, the GPS alert is shown instead of forwarding; below 23 the
     * mode and serial are forwarded without that check.
     */
    public static void updateCanvasMode(RegSearchDevicesListActivity a, int canvasMode, String serialNo)
    {
        if (MainController.getInstance().canvasHandler != null) {
            MainController controller = MainController.getInstance();
            System.out.println("in change canvas mode>>>>>>>>>>>>>>>>>>>>>"+canvasMode);
            if (Build.VERSION.SDK_INT >= 23) {
                final LocationManager manager = (LocationManager) a.getSystemService(Context.LOCATION_SERVICE);
                if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    controller.showGpsDisabledAlert(a);
                } else {
                    // Re-reads the handler field before using it, and returns when it is now null.
                    if (controller.canvasHandler == null) {
                        return;
                    }
                    controller.canvasHandler.handleResult(a, canvasMode, serialNo);
                }
            } else {
                if (controller.canvasHandler == null) {
                    return;
                }
                controller.canvasHandler.handleResult(a, canvasMode, serialNo);
            }
        }
    }

    /**
     * Post-increment, so it returns the count from before the call: with the count at 0 the first
     * call returns 0 and leaves 1.
     */
    public static int incrementSearchAttempts(RegSearchDevicesListActivity a)
    {
        return a.searchAttemptCount++;
    }

    /**
     * Stops all communication and then removes this activity's callback from the remote service;
     * both calls share one try, so if stopAllCommNow throws, unregisterCallback is skipped.
     */
    private void unregisterRemoteCallback()
    {
        if(remoteService != null ) {
            Log.d("[ RegSearchDevicesListActivity ]", "onResume()...\tServiceConnection - onServiceDisconnected : unregisterCallback() - START");

            try {
                remoteService.stopAllCommNow();
                remoteService.unregisterCallback(serviceCallback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            Log.d("[ RegSearchDevicesListActivity ]", "onResume()...\tServiceConnection - onServiceDisconnected : unregisterCallback() - END");
            Log.d("[ RegSearchDevicesListActivity ]", "onResume()...\tServiceConnection - onServiceDisconnected() - START");

            // Cleared even when unregisterCallback threw, so a later call will not try the same
            // service again.
            remoteService = null;
        }
    }

    public static void unregisterRemoteCallbackFor(RegSearchDevicesListActivity a)
    {
        a.unregisterRemoteCallback();
    }

    public static int getSearchAttemptCount(RegSearchDevicesListActivity a)
    {
        return a.searchAttemptCount;
    }


    /**
     * Handles request 1000, the child screen, and request 2, which always finishes this activity;
     * other request codes only log.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.d("[ RegSearchDevicesListActivity ]", "onActivityResult()... START ");

        if (requestCode == 1000) {

            // A "result" extra overrides the real result code, so a child returning RESULT_OK with
            // result -7 in its extras is treated as a session end.
            if(null != data){
                resultCode = data.getIntExtra("result",resultCode);
            }


            // Session end: clears the saved cookie, persists gallery data, shows a toast and
            // stops, without touching the canvas handler.
            if(resultCode == -7) {
                DialogHelper.galleryData.cookie = null;
                DialogHelper.saveGalleryData();
                Toast.makeText(this, getString(R.string.session_end), Toast.LENGTH_SHORT).show();
                return;
            }


            // With no data intent, mode stays 0 and deviceName stays null.
            int mode =0;
            if(null != data){
                mode = data.getIntExtra("canvas_mode",0);
            }

            String deviceName = null;
            if(null != data){
                deviceName = data.getStringExtra("device_name");
            }

            System.out.println("on canvas mode changed>>>"+deviceName+":mode:"+mode);
            // Updated before the result-code branches, so results -9, -10 and RESULT_OK all pass
            // the device name and mode on first.
            PlayerControl canvasHandler = MainController.getInstance().canvasHandler;
            if (canvasHandler != null) {
                canvasHandler.setValue(deviceName, mode);
            }

            // Result -9 with go_to_register_canvas true passes -9 and that flag back to this
            // activity's caller and finishes; when false, execution falls through to the checks
            // below.
            if(resultCode == -9){ // GoTo Register mode

                boolean goToRegCanvas = data.getBooleanExtra("go_to_register_canvas",false);
                if(goToRegCanvas){
                    // finish activity
                    Intent i = new Intent();
                    i.putExtra("go_to_register_canvas",goToRegCanvas);
                    setResult(-9,i);
                    finish();
                    return;
                }
            }

            // Result -10 ends handling with no dialog.
            if(resultCode == -10){
                return;
            }

            // RESULT_OK (-1) shows a warning with a retry button; its message resource depends on
            // whether the returned mode is 1, and the dialog is kept in DialogHelper.dialog.
            if (resultCode == RESULT_OK) {
                RetrySearchDialogListener listener=new RetrySearchDialogListener(this);
                String title = getString(R.string.appwarn), msg = getString(mode == 1 ? 2131689799 : 2131689784);

                DialogHelper.showDialog(DialogHelper.dialog = DialogHelper.createDialog(this, title, msg, getString(R.string.retry), listener, null, null), getWindow());
            }
            return;

        }else if(requestCode == 2) {

            Log.d("[ RegSearchDevicesListActivity ]", "onActivityResult()...  3 초 후에  PLAYER APK 다운로드 체크 시작.");

            // Any result finishes the activity; only result code 2 marks registration as done.
            registrationDone = (resultCode == 2);

            Log.d("[ RegSearchDevicesListActivity ]", "onActivityResult()... 등록완료되면.. 현재 액티비티 종료시킨다. ");
            // finish() comes first, but the message is still delivered 2000 ms later because a
            // queued handler message does not depend on the activity still running.
            this.finish();
            finishHandler.sendEmptyMessageDelayed(0, 2000);
        }
        Log.d("[ RegSearchDevicesListActivity ]", "onActivityResult()... END ");
    }


    @Override
    public void onBackPressed() {
        // The default back handling finishes the activity; nothing is added beyond logging.
        super.onBackPressed();

        Log.d("[ RegSearchDevicesListActivity ]", "onBackPressed()... START ");

        Log.d("[ RegSearchDevicesListActivity ]", "onBackPressed()... END ");
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d("[ RegSearchDevicesListActivity ]", "onCreate()... START ");

        // Applies the same full-screen setting again in onWindowFocusChanged.
        AppUtils2.setFullScreen(this, false);


        Intent intent = getIntent();
        canvasMode = intent.getIntExtra("canvas_mode", 0);


        // Resets the shared static list before this screen runs any matching.
        if(foundDevices == null )
            foundDevices = new ArrayList<RegisteredDevice>();
        else
            foundDevices.clear();

        Log.d("[ RegSearchDevicesListActivity ]", "onCreate()... Application 객체 사용준비");
        glowBoardApp = (ADCGlowBoardApplication)this.getApplicationContext();
        serverAddress = glowBoardApp.getSsid();
        serverCookie = glowBoardApp.getPassword();

        setContentView(R.layout.search_canvas);

        // Mode 1 items carry no icon (null drawable); every other mode uses the add and minus
        // icons.
        if(canvasMode == 1){
            primaryItem = new QuickActionItem(6, getString(R.string.stop_controller), null);
            releaseItem = new QuickActionItem(5, getString(R.string.reg_cancel_client), null);
        }else {
            primaryItem = new QuickActionItem(1, getString(R.string.register_device), getResources().getDrawable(R.drawable.r_icon_add));
            releaseItem = new QuickActionItem(2, getString(R.string.unregister_device), getResources().getDrawable(R.drawable.r_icon_minus));
        }
        addItem = new QuickActionItem(3, getString(R.string.add_register_device), getResources().getDrawable(R.drawable.r_icon_add));
        registerItem = new QuickActionItem(4, getString(R.string.release_remote_device), getResources().getDrawable(R.drawable.r_icon_minus));

        deviceListView = (ListView) findViewById(R.id.device_list);
        // The adapter starts empty; rows are added to it outside this method.
        deviceAdapter = new CanvasDeviceAdapter(this, android.R.layout.simple_list_item_1, new ArrayList<CanvasDevice>());
        deviceListView.setAdapter(deviceAdapter);
        // No choice mode, so taps leave no row checked and only trigger onItemClick.
        deviceListView.setChoiceMode(AbsListView.CHOICE_MODE_NONE);
        deviceListView.setOnItemClickListener(this);

        View backButton = (View) findViewById(R.id.device_registration_got_it);
        backButton.setOnClickListener(new BackClickListener2(this));

        searchButton = (Button) findViewById(R.id.search_again);
        searchButton.setOnClickListener(new SearchAgainClickListener(this));

        statusText = (TextView) findViewById(R.id.status_search_canvas_text);
        loadingIndicator = (AVLoadingIndicatorView) findViewById(R.id.loading_indicator);


        // Mode 0 deactivates the search button and leaves starting to initHandler's message 2; any
        // other mode runs startSearch directly.
        if (canvasMode== 0)
        {
            searchButton.setActivated(false);
            initHandler.sendEmptyMessage(2);
        } else
        {
            startSearch();
        }

        Log.d("[ RegSearchDevicesListActivity ]", "onCreate()... END ");
    }



    @Override
    public void onDestroy() {
        super.onDestroy();

        Log.d("[ RegSearchDevicesListActivity ]", "onDestroy()... START ");

        Log.d("[ RegSearchDevicesListActivity ]", "onDestroy()... END ");
    }

    /**
     * Builds a new pop-up for the tapped row, picks at most one action item for it and shows it at
     * the row's view. A device found in foundDevices gets an item by its registration state;
     * otherwise the SSID list decides. If nothing matches, no item is set, but the pop-up is still
     * shown.
     */
    @Override
    public void onItemClick(AdapterView<?> l, View v, final int position, long id)
    {

        Log.d("[ RegSearchDevicesListActivity ]", "onItemClick()... START - nSelectedPosition : "+ position );

        // The previous pop-up reference is only dropped here, not dismissed.
        if(quickActionView != null)
        {
            quickActionView = null;
        }

        quickActionView = new QuickActionView(RegSearchDevicesListActivity.this);
        // The listener gets the row position so the chosen action can find its device in the
        // adapter.
        quickActionView.itemActionListener = new DeviceItemActionListener(this, position);

        // This local shadows the field but refers to the same new instance.
        QuickActionView quickActionView = this.quickActionView;
        QuickActionDismissListener listener = new QuickActionDismissListener(this);
        quickActionView.setOnDismissListener(quickActionView);
        quickActionView.dismissListener = listener;

        Log.d("[ RegSearchDevicesListActivity ]", "onItemClick()... position : "+position+", mDeviceListAdapter.getItem : " + deviceAdapter.getItem(position));

        // Reads the static list shared across instances.
        int regCount = this.foundDevices.size();
        if (0 < regCount) {

            Log.d("[ RegSearchDevicesListActivity ]", "onItemClick()... 기존에 등록된 디바이스 정보가 존재하는 경우");

            boolean onList = false;
            Iterator<RegisteredDevice> iterator = this.foundDevices.iterator();

            while (iterator.hasNext()) {
                RegisteredDevice item = iterator.next();

                Log.d("[ RegSearchDevicesListActivity ]", "onItemClick()... #####################################");
                Log.d("[ RegSearchDevicesListActivity ]", "onItemClick()... item.getSSID() : " + item.getSSID2());
                Log.d("[ RegSearchDevicesListActivity ]", "onItemClick()... item.getPassword() : ****");
                Log.d("[ RegSearchDevicesListActivity ]", "onItemClick()... item.getName() : " + item.getName2());
                Log.d("[ RegSearchDevicesListActivity ]", "onItemClick()... #####################################");

                // Exact name equality with the tapped row's unitName; break keeps the first
                // matching entry.
                if (true == item.getName2().equals( ((CanvasDevice)deviceAdapter.getItem(position)).unitName ))
                {
                    Log.d("[ RegSearchDevicesListActivity ]", "onItemClick()... 리스트에 표시된 내용이 등록된 디바이스의 이름인 경우");
                    // In mode 0, isMyReg 1 gives releaseItem and isMyReg 0 gives registerItem; any
                    // other value sets no item.
                    if(canvasMode == 0) {

                        if (1 == item.getIsMyReg2())
                        {
                            Log.d("[ RegSearchDevicesListActivity ]", "onItemClick()... ismyreg : true - 등록해제 아이템 생성");

                            if (releaseItem == null)
                                releaseItem = new QuickActionItem(2, getString(R.string.unregister_device), getResources().getDrawable(R.drawable.r_icon_minus));

                            quickActionView.setItem(releaseItem);

                        } else if(item.getIsMyReg2() == 0)
                        {
                            Log.d("[ RegSearchDevicesListActivity ]", "onItemClick()... ismyreg : false - 기존등록삭제 아이템 생성");

                            if (registerItem == null)
                                registerItem = new QuickActionItem(4, getString(R.string.release_remote_device), getResources().getDrawable(R.drawable.r_icon_minus));

                            quickActionView.setItem(registerItem);
                        }

                    }else{
                        // Outside mode 0, a device with canvasMode 0 gets primaryItem and any
                        // other gets releaseItem; in mode 1 these are ids 6 and 5. The local name
                        // shadows the addItem field.
                        QuickActionItem addItem =  (item.canvasMode == 0)?primaryItem:releaseItem;
                        quickActionView.setItem(addItem);
                    }

                    onList = true;
                    break;
                }
            }

            // Tapped device is not in foundDevices, so it is looked up by SSID instead.
            if (!onList) {

                Log.d("[ RegSearchDevicesListActivity ]", "onItemClick()... 새로 발견된 디바이스 : 등록");

                int ssid_search_list_size = this.ssidSearcher.stringInfoList.size();
                Log.d("[ RegSearchDevicesListActivity ]", "onItemClick()... ssid_search_list_size : " + ssid_search_list_size);

                for (int i = 0; i < ssid_search_list_size; ++i) {

                    String strSearchedSSID = this.ssidSearcher.stringInfoList.get(i).sbStringInfo.toString();
                    String strMyChoiceSerial = ((CanvasDevice)deviceAdapter.getItem(position)).unitName;

                    Log.d("[ RegSearchDevicesListActivity ]", "onItemClick()... strSearchedSSID : " + strSearchedSSID);
                    Log.d("[ RegSearchDevicesListActivity ]", "onItemClick()... strMyChoiceSerial : " + strMyChoiceSerial);

                    // Substring test, and the first SSID in list order wins: with unitName "A1",
                    // an SSID "A1-noreg" gets primaryItem and "A1-x" gets addItem.
                    if (true == strSearchedSSID.contains(strMyChoiceSerial)) {

                        Log.d("[ RegSearchDevicesListActivity ]", "onItemClick()... 내가 선택한 SSID를 SSID 리스트에서 찾았다. strSearchedSSID : " + strSearchedSSID);

                        String strClueNoRegistered = "noreg";
                        Log.d("[ RegSearchDevicesListActivity ]", "onItemClick()... strClueNoRegistered : " + strClueNoRegistered);

                        if (true == strSearchedSSID.contains(strClueNoRegistered) ) {

                            Log.d("[ RegSearchDevicesListActivity ]", "onItemClick()... 누구에게도 등록되지 않은 캔버스 : noreg - 등록 아이템 생성");

                            if (primaryItem == null)
                                primaryItem = new QuickActionItem(1, getString(R.string.register_device), getResources().getDrawable(R.drawable.r_icon_add));


                            quickActionView.setItem(primaryItem);
                        } else {

                            Log.d("[ RegSearchDevicesListActivity ]", "onItemClick()... 다른 관리자에게 등록된 캔버스 : norel - 기존등록 추가 아이템 생성");

                            if (addItem == null)
                                addItem = new QuickActionItem(3, getString(R.string.add_register_device), getResources().getDrawable(R.drawable.r_icon_add));


                            quickActionView.setItem(addItem);
                        }

                        break;
                    }
                }
            }
        }
        else {

            // No recorded devices at all: uses the same SSID matching as the branch above.
            Log.d("[ RegSearchDevicesListActivity ]", "onItemClick()... 기존에 등록된 디바이스 자료가 전혀 없는 경우");

            int ssid_search_list_size = this.ssidSearcher.stringInfoList.size();
            Log.d("[ RegSearchDevicesListActivity ]", "onItemClick()... ssid_search_list_size : " + ssid_search_list_size);

            for (int i = 0; i < ssid_search_list_size; ++i) {

                String strSearchedSSID = this.ssidSearcher.stringInfoList.get(i).sbStringInfo.toString();
                String strMyChoiceSerial = ((CanvasDevice) deviceAdapter.getItem(position)).unitName;

                Log.d("[ RegSearchDevicesListActivity ]", "onItemClick()... strSearchedSSID : " + strSearchedSSID);
                Log.d("[ RegSearchDevicesListActivity ]", "onItemClick()... strMyChoiceSerial : " + strMyChoiceSerial);

                if (true == strSearchedSSID.contains(strMyChoiceSerial)) {

                    Log.d("[ RegSearchDevicesListActivity ]", "onItemClick()... 내가 선택한 SSID를 SSID 리스트에서 찾았다. strSearchedSSID : " + strSearchedSSID);

                    String strClueNoRegistered = "noreg";
                    Log.d("[ RegSearchDevicesListActivity ]", "onItemClick()... strClueNoRegistered : " + strClueNoRegistered);

                    if (true == strSearchedSSID.contains(strClueNoRegistered) ) {

                        Log.d("[ RegSearchDevicesListActivity ]", "onItemClick()... 누구에게도 등록되지 않은 캔버스 : noreg - 등록 아이템 생성");

                        if (primaryItem == null)
                            primaryItem = new QuickActionItem(1, getString(R.string.register_device),  getResources().getDrawable(R.drawable.r_icon_add));


                        quickActionView.setItem(primaryItem);
                    } else {

                        Log.d("[ RegSearchDevicesListActivity ]", "onItemClick()... 다른 관리자에게 등록된 캔버스 : norel - 기존등록 추가 아이템 생성");

                        if (addItem == null)
                            addItem = new QuickActionItem(3, getString(R.string.add_register_device), getResources().getDrawable(R.drawable.r_icon_add));


                        quickActionView.setItem(addItem);
                    }

                    break;
                }
            }
        }

        // Shown anchored to the tapped row's view; anchorPosition is set only after show.
        quickActionView.show(v);
        quickActionView.anchorPosition = 3;

        Log.d("[ RegSearchDevicesListActivity ]", "onItemClick()... END ");
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Log.d("[ RegSearchDevicesListActivity ]", "onNewIntent()... START ");

        Log.d("[ RegSearchDevicesListActivity ]", "onNewIntent()... END ");
    }


    @Override
    public void onPause() {
        super.onPause();

        Log.d("[ RegSearchDevicesListActivity ]", "onPause()... START ");


        // Like onResume, restarts the search attempt count from 0.
        searchAttemptCount = 0;

        Log.d("[ RegSearchDevicesListActivity ]", "onPause()... mCnt4TrySearchingDeivices : 0 초기화 ");

        // Runs before unbindService, while remoteService can still be called.
        unregisterRemoteCallback();

        if(serviceConnection != null)
        {
            unbindService(serviceConnection);
            // Cleared so the next onResume creates a new connection.
            serviceConnection = null;
            Log.d("[ RegSearchDevicesListActivity ]", "onPause()... unbindService().. conn : null");
        }

        // Releases the three locks that onResume acquired, for as long as the activity is paused.
        if(powerSaveControl != null) {
            powerSaveControl.releaseScreenLock();
            powerSaveControl.releaseCpuLock();
            powerSaveControl.releaseWifiLock();

            Log.d("[ RegSearchDevicesListActivity ]", "onPause()... " + "PowerSaveModeControl - WakeLockRestore 시작 ");
        }

        Log.d("[ RegSearchDevicesListActivity ]", "onPause()... END ");
    }

    /**
     * Starts the device search only for this activity's request code with a first grant result of
     * PERMISSION_GRANTED; any exception from the call, including one from remoteService not being
     * set yet, is caught and ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        if(requestCode == permissionRequestCode && grantResults.length > 0 &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED ){
            try {
                remoteService.startSearchingDevice();
            }catch(Exception e){}

        }
    }

    /**
     * Binds to the service on every resume, pairing with the unbind in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();

        Log.d("[ RegSearchDevicesListActivity ]", "onResume()... START ");


        searchAttemptCount = 0;

        Log.d("[ RegSearchDevicesListActivity ]", "onResume()... mCnt4TrySearchingDeivices : 0 초기화 ");

        if(serviceConnection == null)
            serviceConnection = new MaintainServiceConnection(this);

        Intent intent = new Intent(this, ADCMaintainRunningAppService.class);
        // BIND_AUTO_CREATE starts the service if it is not running; a false result is only logged.
        boolean result = bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

        Log.d("[ RegSearchDevicesListActivity ]", "onResume()... bind service result : " + result);

        if(powerSaveControl == null) {

            Log.d("[ RegSearchDevicesListActivity ]", "resume()... PowerSaveModeControl - WakeLockStart 시작 - mPowerSaveMode 객체생성");
            powerSaveControl = new PowerSaveModeControl(getApplicationContext());
        }
        else{

            Log.d("[ RegSearchDevicesListActivity ]", "resume()... PowerSaveModeControl - WakeLockStart 시작 ");
        }

        // Acquired on every resume, taken in reverse order of the release in onPause.
        powerSaveControl.acquireWifiLock();
        powerSaveControl.acquireCpuLock();
        powerSaveControl.acquireScreenLock();


        Log.d("[ RegSearchDevicesListActivity ]", "onResume()... END ");
    }


    /**
     * Reapplies the full-screen setting each time the window regains focus.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if(hasFocus)
        {
            AppUtils2.setFullScreen(this, false);
        }
    }
}
