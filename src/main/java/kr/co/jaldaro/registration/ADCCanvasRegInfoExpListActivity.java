/*
 * Shows registration entries in an expandable list under a title bar with a back button, a status
 * text and a progress view. Each time the activity resumes, it binds to
 * ADCMaintainRunningAppService, takes Wi-Fi, CPU and screen locks, and posts a message to its list
 * handler. On pause it stops the remote service's communication, unregisters the callback, unbinds
 * and releases the locks. The static accessors let code outside the class read or replace the
 * private fields by passing the activity in.
 */
package kr.co.jaldaro.registration;

import android.app.ExpandableListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import kr.co.jaldaro.service.ADCMaintainRunningAppService;

import unnamed.AppUtils2;
import unnamed.BackClickListener;
import unnamed.CanvasServiceConnection;
import unnamed.GlowBoardConMgr;
import unnamed.ListViewUpdateHandler;
import unnamed.PowerSaveModeControl;
import unnamed.RegInfoExpListAdapter;
import unnamed.RegistrationCallback;
import unnamed.AppUpdateCallback;

public class ADCCanvasRegInfoExpListActivity extends ExpandableListActivity {

    /**
     * Null until setRemoteService fills it in. unregisterServiceCallback sets it back to null, so
     * that method does nothing on a second call.
     */
    private GlowBoardConMgr remoteService              = null;
    private ServiceConnection serviceConnection        = null;
    /**
     * Built once, with this activity, when the object is constructed. The same object is later
     * passed to unregisterCallback and is exposed through getServiceCallback.
     */
    private AppUpdateCallback serviceCallback            = new RegistrationCallback(this);

    public View waitProgress;
    private TextView statusText = null;

	// data
	private RegInfoExpListAdapter adapter;
	private ExpandableListView expListView;
	/**
	 * Set to 0 in the constructor, onResume and onPause, so each resumed period counts from zero.
	 * Within this class only incrementTryCount raises it.
	 */
	private int tryCount;
	public Message pendingMessage;

	private PowerSaveModeControl   powerSaveModeControl = null;

	// Updates the GUI when the list of devices change.
	public Handler updateListViewHandler = new ListViewUpdateHandler(this);

    public ADCCanvasRegInfoExpListActivity() {
    	super();
		Log.d("[ ADCCanvasRegInfoExpListActivity ]", "\uc0dd\uc131\uc790()... START ");
		tryCount = 0;
		this.pendingMessage = null;
		Log.d("[ ADCCanvasRegInfoExpListActivity ]", "\uc0dd\uc131\uc790()... END ");
	}

    /**
     * Post-increment, so it returns the count from before the step: at 0 it returns 0 and leaves
     * 1.
     */
    public static int incrementTryCount(ADCCanvasRegInfoExpListActivity obj) {
        return obj.tryCount++;
    }

    public static int getTryCount(ADCCanvasRegInfoExpListActivity obj) {
        return obj.tryCount;
    }

    /**
     * setAdapter hands back the value it has just stored.
     */
    public static RegInfoExpListAdapter getAdapter(ADCCanvasRegInfoExpListActivity obj) {
        return obj.adapter;
    }

    public static RegInfoExpListAdapter setAdapter(ADCCanvasRegInfoExpListActivity obj, RegInfoExpListAdapter adapter) {
        obj.adapter = adapter;
        return obj.adapter;
    }

    public static ExpandableListView getExpListView(ADCCanvasRegInfoExpListActivity obj) {
        return obj.expListView;
    }

    public static TextView getStatusText(ADCCanvasRegInfoExpListActivity obj) {
        return obj.statusText;
    }

    public static GlowBoardConMgr getRemoteService(ADCCanvasRegInfoExpListActivity obj) {
        return obj.remoteService;
    }

    public static GlowBoardConMgr setRemoteService(ADCCanvasRegInfoExpListActivity obj, GlowBoardConMgr service) {
        obj.remoteService = service;
        return obj.remoteService;
    }

    public static AppUpdateCallback getServiceCallback(ADCCanvasRegInfoExpListActivity obj) {
        return obj.serviceCallback;
    }

	@Override	
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// The layout must be in place before the findViewById calls below, which would otherwise
		// find nothing.
		setContentView(R.layout.glowboard_connect_master_header);
		Log.d("[ ADCCanvasRegInfoExpListActivity ]", "onCreate()... START ");
		AppUtils2.setFullScreen(this, false);

		Log.d("[ ADCCanvasRegInfoExpListActivity ]", "onCreate()... Application \uac1d\uccb4 \uc0ac\uc6a9\uc900\ube44");
        getApplicationContext();
        // ExpandableListActivity finds this view in the layout set above, so that layout has to
        // hold an ExpandableListView with the platform list id.
        expListView = this.getExpandableListView();
        findViewById(R.id.custom_title_back).setOnClickListener(new BackClickListener(this));
        statusText = (TextView) findViewById(R.id.custom_title_content);
		waitProgress = findViewById(R.id.glowboard_connect_master_progress);
		Log.d("[ ADCCanvasRegInfoExpListActivity ]", "onCreate()... mWaitProgress \uac1d\uccb4 \uc0dd\uc131 ");
		Log.d("[ ADCCanvasRegInfoExpListActivity ]", "onCreate()... END ");
	}

	/**
	 * Rounds half up. At 50 dp and density 1.5: 75 + 0.5 = 75.5, cast to 75 px.
	 */
	private int dpToPx(float dp) {
	    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
	    int pixels = (int) (dp * displayMetrics.density + 0.5f);
	    return pixels;
	}

	/**
	 * Runs on both gaining and losing focus, so the indicator bounds are reapplied each time.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		Log.d("[ ADCCanvasRegInfoExpListActivity ]", "onWindowFocusChanged()... START");

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int intScreenWidth = metrics.widthPixels;
		// setIndicatorBoundsRelative only exists from API 18. Both branches put the group
		// indicator 50 dp to 10 dp in from the right edge. On a 1080 px screen at density 3, that
		// is 930 to 1050.
		if (Build.VERSION.SDK_INT < 18) {
			Log.d("[ ADCCanvasRegInfoExpListActivity ]", "onWindowFocusChanged()... My Android Version < JELLY BEAN MR2 ( 4.3 ) - USE setIndicatorBounds");
			// 18미만(4.3미만)
			expListView.setIndicatorBounds(intScreenWidth - dpToPx(50), intScreenWidth - dpToPx(10));
		} else {
			Log.d("[ ADCCanvasRegInfoExpListActivity ]", "onWindowFocusChanged()... My Android Version >= JELLY BEAN MR2 ( 4.3 ) - USE setIndicatorBoundsRelative");
			// 18 이상(4.3이상)
			expListView.setIndicatorBoundsRelative(intScreenWidth - dpToPx(50), intScreenWidth - dpToPx(10));
		}

		// Full screen is reapplied only when focus comes back.
		if (hasFocus) {
			// In order to change screen size appropriately
			AppUtils2.setFullScreen(this, false);
		}
		Log.d("[ ADCCanvasRegInfoExpListActivity ]", "onWindowFocusChanged()... END");
	}

	@Override	
	protected void onPause() {
		super.onPause();
		Log.d("[ ADCCanvasRegInfoExpListActivity ]", "onPause()... START ");
		tryCount = 0;
		Log.d("[ ADCCanvasRegInfoExpListActivity ]", "onPause()... mCnt4TrySearchingCanvasRegInfo : 0 초기화 ");

		// The service calls have to happen while the binding still exists, so they run before
		// unbindService.
		unregisterServiceCallback();

		// Detach our existing connection.
		if (serviceConnection != null) {
			// The field is cleared after unbinding so a later pause does not unbind the same
			// connection a second time.
			unbindService(serviceConnection);
			serviceConnection = null;
			Log.d("[ ADCCanvasRegInfoExpListActivity ]", "onPause()... unbindService().. conn : null");
		}

		// PowerSaveMode 해제
		if (powerSaveModeControl != null) {
			// Releases the three locks taken in onResume. The control object itself is kept and
			// reused on the next resume.
			powerSaveModeControl.releaseScreenLock();
			// 요기를 켜주여야 사용으로 유지하던 설정 원복가능!
			powerSaveModeControl.releaseWifiLock();
			powerSaveModeControl.releaseCpuLock();
			Log.d("[ ADCCanvasRegInfoExpListActivity ]", "onPause()... PowerSaveModeControl - WakeLockRestore \uc2dc\uc791 ");
		}

		Log.d("[ ADCCanvasRegInfoExpListActivity ]", "onPause()... END ");
	}

	/**
	 * Stops the service's communication and removes the callback, but leaves the binding and the
	 * locks alone.
	 */
	private void unregisterServiceCallback() {
		// Unregister our callback and release from remote service.
		if (remoteService != null) {
			Log.d("[ ADCCanvasRegInfoExpListActivity ]", "onResume()...\tServiceConnection - onServiceDisconnected : unregisterCallback() - START");
			try {
			    // If stopAllCommNow throws, unregisterCallback is skipped. The exception is only
			    // printed, and remoteService is still cleared afterwards.
			    remoteService.stopAllCommNow();
			    remoteService.unregisterCallback(serviceCallback);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			Log.d("[ ADCCanvasRegInfoExpListActivity ]", "onResume()...\tServiceConnection - onServiceDisconnected : unregisterCallback() - END");

			Log.d("[ ADCCanvasRegInfoExpListActivity ]", "onResume()...\tServiceConnection - onServiceDisconnected() - START");

			remoteService = null;
		}
	}

	/**
	 * Lets outside code run the same unregister step as onPause, without unbinding or releasing
	 * locks.
	 */
	public static void detachServiceCallback(ADCCanvasRegInfoExpListActivity obj) {
		obj.unregisterServiceCallback();
	}

	@Override	
	protected void onResume() {
		super.onResume();
		Log.d("[ ADCCanvasRegInfoExpListActivity ]", "onResume()... START ");
		tryCount = 0;
		Log.d("[ ADCCanvasRegInfoExpListActivity ]", "onResume()... mCnt4TrySearchingCanvasRegInfo : 0 초기화 ");

	    // Bind to the service that keeps the app running
		if(serviceConnection == null) {
			serviceConnection = new CanvasServiceConnection(this);
		}
		boolean bindServiceResult = false;
		// BIND_AUTO_CREATE starts the service if it is not running. The result is only logged, and
		// the connection's callbacks arrive later, not inside this call.
		bindServiceResult = bindService(
				new Intent(this, ADCMaintainRunningAppService.class), 
	    			serviceConnection, 
	    			Context.BIND_AUTO_CREATE);

		Log.d("[ ADCCanvasRegInfoExpListActivity ]", "onResume()... bind service result : " + bindServiceResult);

		// Created lazily on the first resume with the application context, so it does not hold
		// onto this activity.
		if (powerSaveModeControl == null) {
			Log.d("[ ADCCanvasRegInfoExpListActivity ]", "onResume()... PowerSaveModeControl - WakeLockStart \uc2dc\uc791 - mPowerSaveMode \uac1d\uccb4\uc0dd\uc131");
			powerSaveModeControl = new PowerSaveModeControl(getApplicationContext());
		} else Log.d("[ ADCCanvasRegInfoExpListActivity ]", "onResume()... PowerSaveModeControl - WakeLockStart \uc2dc\uc791 ");
	    powerSaveModeControl.acquireWifiLock();
	    powerSaveModeControl.acquireCpuLock();
	    powerSaveModeControl.acquireScreenLock();

		Log.d("[ ADCCanvasRegInfoExpListActivity ]", "onResume() - m_UpdateListViewHandler : TRY_SEARCHING_DEVICES");
		// TRY_SEARCHING_DEVICES
		updateListViewHandler.sendEmptyMessage(2);

		Log.d("[ ADCCanvasRegInfoExpListActivity ]", "onResume()... END ");
	}
}
