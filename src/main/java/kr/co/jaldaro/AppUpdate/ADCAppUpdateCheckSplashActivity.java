/*
 * Shows a waiting screen while a bound background service checks for an app update, then closes
 * itself with a result code that reports the outcome. delayedInit, run from onCreate, prepares a
 * download progress dialog, binds the service and polls do_something_handler every second until
 * the binding supplies mIBind, which then triggers an appUpdateProcess call. The service reports
 * back through callback, whose onAppUpdateProcessChanged packs each event into a ReturnValueObject
 * and posts it to app_update_process_handler, where dialogs are shown or dismissed and the
 * activity finishes with result 11. onDestroy undoes the setup: it stops the polling, unregisters
 * the callback, unbinds and releases the locks taken in delayedInit.
 */
package kr.co.jaldaro.AppUpdate;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import kr.co.jaldaro.application.ADCGlowBoardApplication;
import kr.co.jaldaro.service.ADCMaintainRunningAppService;

import unnamed.AppUpdateCallback;
import unnamed.AppUpdateCallbackStub;
import unnamed.AppUtils2;
import unnamed.DialogHelper;
import unnamed.GlowBoardConMgr;
import unnamed.GlowBoardConMgrStub;
import unnamed.PowerSaveModeControl;
import unnamed.RegInfoItemList;
import unnamed.StringInfoListParcelable;
import unnamed.StyledSpan;

/**
 * Its lifetime spans one update check: it exits through setResult(11, ...) followed by finish(),
 * carrying an APP_UPDATE_RETURN extra that the caller can read.
 */
public class ADCAppUpdateCheckSplashActivity extends Activity {

	private static final String	TAG = "[ ADCAppUpdateCheckSplashActivity ]";
	
	/**
	 * Static, so it outlives any single instance; it is set in onCreate by casting the application
	 * context and is read there only for the SSID.
	 */
	private static ADCGlowBoardApplication mApplicationObject = null;
	
	private	PowerSaveModeControl	mPowerSaveMode		= null;
	
	/**
	 * Filled from the application's SSID in onCreate and compared against success messages to
	 * decide whether a toast is shown.
	 */
	String		mMySSID_Prefix				= null;
	String		mVersion5_SSID_Prefix		= null;
    
    /**
     * Reused by each onAppUpdateProcessChanged call, so it holds only the most recent Message
     * obtained for app_update_process_handler.
     */
    Message		mMSG 		= null;
    /**
     * Non-null only between onServiceConnected and releaseServiceCallback; do_something_handler
     * and releaseServiceCallback both test it before any remote call.
     */
    GlowBoardConMgr		mIBind 		= null;
    /**
     * Created on the first delayedInit and set back to null in onDestroy right after
     * unbindService, so the same connection is not unbound twice.
     */
    private ServiceConnection           conn            = null;            /**< 바인딩 될 서비스에 대한 ServiceConnection 객체 */

	
	/**
	 * 서비스로부터의 결과가 전달되는 콜백핸들러
	 */
	AppUpdateCallback callback = new AppUpdateCallbackStub () {
		
		// Of the callback methods, only onAppUpdateProcessChanged does any work; the others just
		// log or are empty, so those service events are ignored by this activity.
		@Override
		public void OnGetMessage(String MachineID_or_Message)
		{
			Log.d(TAG, "OnGetMessage()... START ");
			
			Log.d(TAG, "OnGetMessage()... END ");
			
		}
		
		@Override
		public void OnSearchingDeviceFinished(StringInfoListParcelable p_ConnList)
		{
			Log.d(TAG, "OnSearchingDeviceFinished()... START ");
			
			Log.d(TAG, "OnSearchingDeviceFinished()... END ");
			
		}
		
		@Override
	    public void onRegistrationFinished(final int canvasRegCode)
	    {
			Log.d(TAG, "onRegistrationFinished()... START ");
			
			Log.d(TAG, "onRegistrationFinished()... END ");
	        
	    }
		
		@Override
	    public void onAppUpdateProcessChanged(int type, int integermessage, String stringmessage)
	    {
			// Converts one update event into a ReturnValueObject and forwards it to
			// app_update_process_handler, so dialogs and finish() run on the thread that created
			// that handler, the main thread that constructed this activity, rather than on
			// whichever thread delivers the callback.
			Log.d(TAG, "onAppUpdateProcessChanged()... START ");
			
			
			ReturnValueObject object = new ReturnValueObject();
			
			// Download progress carries its value in integermessage; every other known type
			// carries stringmessage. For example, DOWNLOAD_PROGRESS with 40 sets only the integer
			// and leaves the string at whatever the constructor gave it.
			switch (type) {
			case ReturnValueObject.CALLBACK_TYPE_STATUS_SUCCESS: 
				Log.d(TAG, "onAppUpdateProcessChanged()...CALLBACK_TYPE_STATUS_SUCCESS - START ");
				
				object.setType(type);
				object.setStringValue(stringmessage);
								
				Log.d(TAG, "onAppUpdateProcessChanged()...CALLBACK_TYPE_STATUS_SUCCESS - END ");
				
				break;
				
			case ReturnValueObject.CALLBACK_TYPE_STATUS_FAIL: 
				Log.d(TAG, "onAppUpdateProcessChanged()...CALLBACK_TYPE_STATUS_FAIL - START ");
				
				object.setType(type);
				object.setStringValue(stringmessage);
								
				Log.d(TAG, "onAppUpdateProcessChanged()...CALLBACK_TYPE_STATUS_FAIL - END ");
				
				break;
				
			case ReturnValueObject.CALLBACK_TYPE_DOWNLOAD_PROGRESS: 
				Log.d(TAG, "onAppUpdateProcessChanged()...CALLBACK_TYPE_DOWNLOAD_PROGRESS - START ");
				
				object.setType(type);
				object.setIntegerValue(integermessage);
				
				Log.d(TAG, "onAppUpdateProcessChanged()...CALLBACK_TYPE_DOWNLOAD_PROGRESS - END ");
				
				break;
				
			case ReturnValueObject.CALLBACK_TYPE_GOOGLEPLAY: 
				Log.d(TAG, "onAppUpdateProcessChanged()...CALLBACK_TYPE_GOOGLEPLAY - START ");
				
				object.setType(type);
				object.setStringValue(stringmessage);
				
				Log.d(TAG, "onAppUpdateProcessChanged()...CALLBACK_TYPE_GOOGLEPLAY - END ");
				
				break;
				
			case ReturnValueObject.CALLBACK_TYPE_GETPOLICY: 
				Log.d(TAG, "onAppUpdateProcessChanged()...CALLBACK_TYPE_GETPOLICY - START ");
				
				object.setType(type);
				object.setStringValue(stringmessage);
				
				Log.d(TAG, "onAppUpdateProcessChanged()...CALLBACK_TYPE_GETPOLICY - END ");
				
				break;
				
			case ReturnValueObject.CALLBACK_TYPE_STATUS_FAIL_SKIP:
				Log.d(TAG, "onAppUpdateProcessChanged()...CALLBACK_TYPE_STATUS_FAIL_SKIP - START ");
				
				object.setType(type);
				object.setStringValue(stringmessage);
				
				Log.d(TAG, "onAppUpdateProcessChanged()...CALLBACK_TYPE_STATUS_FAIL_SKIP - END ");
				
				break;
				
			// An unknown type is still posted, with no setter called, so the handler sees only the
			// values the ReturnValueObject constructor left.
			default:
				
				break;
			}
			
			Log.d(TAG, "onAppUpdateProcessChanged()... app_update_process_handler 로 ReturnValueObject 객체전송");
			
			// The what value 0 is never inspected; the handler relies solely on msg.obj carrying
			// the object.
			mMSG = Message.obtain(app_update_process_handler, 0, object);
			app_update_process_handler.sendMessage(mMSG);
			
			Log.d(TAG, "onAppUpdateProcessChanged()... END ");
			
	    }
		
		@Override
	    public void onDeviceRegReleaseFinished(final boolean isDVRegRelease)
	    {
			Log.d(TAG, "onDeviceRegReleaseFinished()... START ");
			
			Log.d(TAG, "onDeviceRegReleaseFinished()... END ");
	       
	    }
		
		@Override
		public void onAddExistingRegFinished(final boolean isAddGroup)
		{
			Log.d(TAG, "onAddExistingRegFinished()... START ");
			
			Log.d(TAG, "onAddExistingRegFinished()... END ");
		    
		}
		
		@Override
	    public void onDeleteExistingReg(final boolean isDVRegRelease)
	    {
	        
			Log.d(TAG, "onDeleteExistingReg()... START ");
			
			Log.d(TAG, "onDeleteExistingReg()... END ");
	    }
		
		@Override
	    public void onError(final int errorCode)
	    {
	        
	    }
		
		@Override
	    public void onRequestCanvasRegInfo(RegInfoItemList p_RegInfoList)
	    {
			Log.d(TAG, "onRequestCanvasRegInfo()... START ");
			
			Log.d(TAG, "onRequestCanvasRegInfo()... END ");
			
	        
	    }
		
		@Override 
		public void onCanvasSettingsUnsupported()
		{
			
		}
		
		@Override 
		public void onCCOnlineUnsupported()
		{
			
		}
	};

	
	
	// processing Handler
	Handler		do_something_handler 		= new Handler() {

		// Runs right away from delayedInit and again after each retry; once appUpdateProcess is
		// called, or fails with RemoteException, nothing further is scheduled, so each chain of
		// retries ends in a single call.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			Log.d(TAG, "do_something_handler()... START ");
			
			// Because onServiceConnected also runs on the main thread, registerCallback has
			// already been attempted by the time this branch sees mIBind, so updates caused by
			// appUpdateProcess can reach callback.
			if (mIBind != null) {
				try {
					Log.d(TAG, "onResume() - appUpdateProcess() - START");
					mIBind.appUpdateProcess();
					
					
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				
			}
			else {
				Log.d(TAG, "onAppUpdateProcessChanged()... do_something_handler 2초후 다시시도...");
				// Retry every 1000 ms for as long as the service is not connected, until onDestroy
				// removes the pending retry.
				do_something_handler.sendEmptyMessageDelayed(0, 1000);
			}
			
			Log.d(TAG, "do_something_handler()... END ");
			
		}
	};
	/**
	 * 업데이트관련 객체 전송 후 처리되는 핸들러
	 */
	Handler		app_update_process_handler 		= new Handler() {

		// Dispatches on the event type: SUCCESS, SKIP and a download reaching 100 finish with
		// extra 44; FAIL and GOOGLEPLAY finish with 55 only after the user presses the dialog
		// button; GETPOLICY and unknown types leave the activity open.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			Log.d(TAG, "app_update_process_handler()... START ");
			
			ReturnValueObject object = new ReturnValueObject();
			// The object comes from msg.obj exactly as built in onAppUpdateProcessChanged.
			object = (ReturnValueObject) msg.obj;
			
			Log.d(TAG, "app_update_process_handler()... getType : " + object.getType());
			Log.d(TAG, "app_update_process_handler()... getStringValue : " + object.getStringValue());
			Log.d(TAG, "app_update_process_handler()... getIntegerValue : " + object.getIntegerValue());
			
			switch (object.getType()) {
			case ReturnValueObject.CALLBACK_TYPE_STATUS_SUCCESS: 
				Log.d(TAG, "app_update_process_handler()... CALLBACK_TYPE_STATUS_SUCCESS... START ");
				
				// UI work is skipped once the activity is finishing, but the result and finish()
				// below sit outside this check, so a success always ends the activity.
				if (ADCAppUpdateCheckSplashActivity.this != null && !ADCAppUpdateCheckSplashActivity.this.isFinishing()) {
					if (true == mProgressBarDlg.isShowing()){ 
						mProgressBarDlg.dismiss(); 
						Log.d(TAG, "app_update_process_handler()... CALLBACK_TYPE_STATUS_SUCCESS... mProgressBarDlg dismiss ");
					}
					
					StyledSpan.dismiss();
					Log.d(TAG, "app_update_process_handler()... CALLBACK_TYPE_STATUS_SUCCESS... WaitingProgressDialog dismiss ");
					
					Log.d(TAG, "app_update_process_handler() CHO : " + mMySSID_Prefix);
					
					// The toast is suppressed when the message equals the stored SSID prefix,
					// ignoring case; with prefix "ABC", the message "abc" shows nothing, while any
					// other text is toasted.
					if (!object.getStringValue().equalsIgnoreCase(mMySSID_Prefix)) {
						DialogHelper.showToast(ADCAppUpdateCheckSplashActivity.this, object.getStringValue(), Toast.LENGTH_SHORT);
					}
					
					
				}
				
				Intent in = new Intent();
				in.putExtra("APP_UPDATE_RETURN", 44);
				
				// Result code 11 with extra 44 is the same pair sent by the skip case and by a
				// finished download.
				setResult(11, in);
				
				finish();
				// The transition override follows finish() so it applies to this activity's
				// closing animation.
				overridePendingTransition(R.anim.hold, R.anim.right_out);
				
				Log.d(TAG, "app_update_process_handler()... CALLBACK_TYPE_STATUS_SUCCESS... END ");
				Log.d(TAG, "app_update_process_handler()... END ");
				break;
				
			case ReturnValueObject.CALLBACK_TYPE_STATUS_FAIL: 
				Log.d(TAG, "app_update_process_handler()... CALLBACK_TYPE_STATUS_FAIL... START ");
				
				// Unlike success, everything here, including the eventual finish, depends on this
				// check: if the activity is already finishing, no dialog is shown and no result is
				// set.
				if (ADCAppUpdateCheckSplashActivity.this != null && !ADCAppUpdateCheckSplashActivity.this.isFinishing()) {
					AlertDialog.Builder builder = new AlertDialog.Builder(ADCAppUpdateCheckSplashActivity.this);
					builder.setMessage(object.getStringValue());
					
					// Result 11 with extra 55 is set only when the user confirms, so the activity
					// stays on screen until then.
					builder.setPositiveButton(getString(R.string.ok),
			                new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									
									Intent in = new Intent();
									in.putExtra("APP_UPDATE_RETURN", 55);
									
									setResult(11, in);
									
									finish();
									overridePendingTransition(R.anim.hold, R.anim.right_out);
									
									dialog.dismiss();
								}
							});
			        
			        builder.create().show();
				    
				    
				    // The progress bar and waiting indicator are removed after the error dialog is
				    // shown, leaving the error dialog as the only thing on screen.
				    if (true == mProgressBarDlg.isShowing()){ 
						mProgressBarDlg.dismiss(); 
						Log.d(TAG, "app_update_process_handler()... CALLBACK_TYPE_STATUS_FAIL... mProgressBarDlg dismiss ");
					}
					
					StyledSpan.dismiss();
					Log.d(TAG, "app_update_process_handler()... CALLBACK_TYPE_STATUS_FAIL... WaitingProgressDialog dismiss ");
				}
				
				
				Log.d(TAG, "app_update_process_handler()... END ");
				break;
				
			case ReturnValueObject.CALLBACK_TYPE_DOWNLOAD_PROGRESS: 
				Log.d(TAG, "app_update_process_handler()... CALLBACK_TYPE_DOWNLOAD_PROGRESS... START ");
				
				// All download handling, including the finish at 100, happens only while the
				// activity is not finishing.
				if (ADCAppUpdateCheckSplashActivity.this != null && !ADCAppUpdateCheckSplashActivity.this.isFinishing()) {
					
					StyledSpan.dismiss();
					Log.d(TAG, "app_update_process_handler()... CALLBACK_TYPE_DOWNLOAD_PROGRESS... WaitingProgressDialog dismiss ");
					
					// The first progress event swaps the waiting indicator for the horizontal bar;
					// later events find it showing and only update its value.
					if (!mProgressBarDlg.isShowing()){ 
						DialogHelper.showDialog(mProgressBarDlg, getWindow());
						Log.d(TAG, "app_update_process_handler()... CALLBACK_TYPE_DOWNLOAD_PROGRESS... mProgressBarDlg show ");
						
					}
					
					Log.d(TAG, "app_update_process_handler()... CALLBACK_TYPE_DOWNLOAD_PROGRESS... object.getIntegerValue() : " + object.getIntegerValue());
					// Values of 100 or more end the download: 100 dismisses the bar, resets it to
					// 0, shows the completion toast and finishes with extra 44, while 57 just
					// moves the bar to 57 of its max of 100.
					if (object.getIntegerValue() >= 100) {
						mProgressBarDlg.dismiss();
						mProgressBarDlg.setProgress(0);
						
						DialogHelper.showToast(ADCAppUpdateCheckSplashActivity.this, getString(R.string.appupdate_complete), Toast.LENGTH_SHORT);
						
						in = new Intent();
						// in is the variable declared in the success case; a switch body shares
						// one scope, so it is assigned here without a new declaration.
						in.putExtra("APP_UPDATE_RETURN", 44);
						
						setResult(11, in);
						
						finish();
						overridePendingTransition(R.anim.hold, R.anim.right_out);
					}
					else {
						mProgressBarDlg.setProgress(object.getIntegerValue());
					}
					
				}
				
				
				Log.d(TAG, "app_update_process_handler()... CALLBACK_TYPE_DOWNLOAD_PROGRESS... END ");
				Log.d(TAG, "app_update_process_handler()... END ");
				break;
				
			case ReturnValueObject.CALLBACK_TYPE_GOOGLEPLAY: 
				Log.d(TAG, "app_update_process_handler()... CALLBACK_TYPE_GOOGLEPLAY... START ");
				
				if (ADCAppUpdateCheckSplashActivity.this != null && !ADCAppUpdateCheckSplashActivity.this.isFinishing()) {
					if (true == mProgressBarDlg.isShowing()){ 
						mProgressBarDlg.dismiss(); 
						Log.d(TAG, "app_update_process_handler()... CALLBACK_TYPE_GOOGLEPLAY... mProgressDlgCycle dismiss ");
					}
					
					StyledSpan.dismiss();
					Log.d(TAG, "app_update_process_handler()... CALLBACK_TYPE_GOOGLEPLAY... WaitingProgressDialog dismiss ");
				}
				
				// The string value becomes the URI opened with ACTION_VIEW when the dialog button
				// is pressed.
				final String strGooglePlayUrl = object.getStringValue();
				
				Log.d(TAG, "app_update_process_handler()... CALLBACK_TYPE_GOOGLEPLAY... strGooglePlayUrl : " + strGooglePlayUrl);
				
				// The dialog is not cancelable and has only one button, so the user leaves through
				// the store link; the result is set after startActivity, and no transition
				// override follows this finish().
				if (ADCAppUpdateCheckSplashActivity.this != null && !ADCAppUpdateCheckSplashActivity.this.isFinishing()) {
					
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(ADCAppUpdateCheckSplashActivity.this);
					
					alertDialog.setMessage(getString(R.string.appupdate_googleplay_message))
								.setCancelable(false)
								.setNeutralButton(getString(R.string.appupdate_googleplay_move), new DialogInterface.OnClickListener () {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// 구글 플레이로 이동하기
										Intent intent = new Intent(Intent.ACTION_VIEW);
										intent.setData(Uri.parse(strGooglePlayUrl));
										startActivity(intent);
										
										Intent in = new Intent();
										in.putExtra("APP_UPDATE_RETURN", 55);
										setResult(11, in);
										finish();
										
									}
								});
					
					final AlertDialog alert = alertDialog.create();
					
					alert.setTitle(getString(R.string.info_title));
					
					alert.show();
				}
				
				Log.d(TAG, "app_update_process_handler()... CALLBACK_TYPE_GOOGLEPLAY... END ");
				Log.d(TAG, "app_update_process_handler()... END ");
				break;
				
			// Policy events are only logged; the activity keeps waiting for a further event.
			case ReturnValueObject.CALLBACK_TYPE_GETPOLICY: 
				Log.d(TAG, "app_update_process_handler()... CALLBACK_TYPE_GETPOLICY... START ");
				
				Log.d(TAG, "app_update_process_handler()... CALLBACK_TYPE_GETPOLICY... END");
				Log.d(TAG, "app_update_process_handler()... END ");
				break;
				
			// Treated like success for the result: dialogs are cleared when possible, then result
			// 11 with extra 44 is set and finish() runs even if the activity is already finishing.
			case ReturnValueObject.CALLBACK_TYPE_STATUS_FAIL_SKIP: 
				Log.d(TAG, "app_update_process_handler()... CALLBACK_TYPE_STATUS_FAIL_SKIP... START ");
				
				if (ADCAppUpdateCheckSplashActivity.this != null && !ADCAppUpdateCheckSplashActivity.this.isFinishing()) {
					if (true == mProgressBarDlg.isShowing()){ 
						mProgressBarDlg.dismiss(); 
						Log.d(TAG, "app_update_process_handler()... CALLBACK_TYPE_STATUS_FAIL_SKIP... mProgressBarDlg dismiss ");
					}
					
					StyledSpan.dismiss();
					Log.d(TAG, "app_update_process_handler()... CALLBACK_TYPE_STATUS_FAIL_SKIP... WaitingProgressDialog dismiss ");
				}
				
				
				
				in = new Intent();
				in.putExtra("APP_UPDATE_RETURN", 44);
				
				setResult(11, in);
				
				finish();
				overridePendingTransition(R.anim.hold, R.anim.right_out);
				
				Log.d(TAG, "app_update_process_handler()... CALLBACK_TYPE_STATUS_SUCCESS... END ");
				Log.d(TAG, "app_update_process_handler()... END ");
				break;
				
			
				
			// Unknown types, including objects posted from the callback's default branch, are only
			// logged.
			default:
				Log.d(TAG, "app_update_process_handler()... END ");
				break;
			}
			
			
		}	
		
	};
	
	
	/**
	 * Only logs; fields are initialised inline, and the real setup happens in onCreate through
	 * delayedInit.
	 */
	public ADCAppUpdateCheckSplashActivity() {

    	Log.d(TAG, "생성자()... START ");
    	    	
    	Log.d(TAG, "생성자()... END ");
    	
    }
	
	/**
	 * app_update_process_handler uses this without a null check; that holds because onCreate
	 * creates it in delayedInit before the service is bound, so no event can arrive earlier.
	 */
	ProgressDialog							mProgressBarDlg;
    /**
     * Runs from onCreate although its logs say onResume. The dialog is configured before binding
     * so event handling can use it, and the first poll is sent after bindService; the bind result
     * is only logged and polling proceeds either way.
     */
    private	void	delayedInit()
    {
    	Log.d(TAG, "onResume()... START ");
    	
    	// 지정된 제목문자열 등으로 progress dialog를 설정해준다.
    	if (mProgressBarDlg == null) {
    		mProgressBarDlg = new ProgressDialog(ADCAppUpdateCheckSplashActivity.this);
    		Log.d(TAG, "onResume()... mProgressBarDlg 객체 생성 ");
    	}
    	mProgressBarDlg.setOwnerActivity(ADCAppUpdateCheckSplashActivity.this);
    	// The max of 100 matches the >= 100 completion test in the download-progress case.
    	mProgressBarDlg.setMax(100);
    	mProgressBarDlg.setIcon(R.drawable.logo);
    	mProgressBarDlg.setTitle(getString(R.string.appupdate_downloading_title));
    	mProgressBarDlg.setMessage(getString(R.string.appupdate_downloading_message));
    	mProgressBarDlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    	mProgressBarDlg.setProgress(0);
    	// Neither back nor an outside touch closes it, so only the handler's dismiss() calls
    	// remove it.
    	mProgressBarDlg.setCancelable(false);
		mProgressBarDlg.setCanceledOnTouchOutside(false);
		Log.d(TAG, "onResume()... mProgressBarDlg 세팅 ");
    	
    	// 로딩화면을 띄운다.
		StyledSpan.show(ADCAppUpdateCheckSplashActivity.this, getString(R.string.po_wait_noti_message), getWindow());
    	
    	// 서비스 바인딩여부 수행시작
		if(null == conn) {
            /*
             * 바인드된 서비스의 connection이 끊어진 경우 할 일들 처리해주기 위해서..
             */
            conn = new ServiceConnection() {

                @Override 
                public void onServiceConnected(ComponentName name, IBinder service) {
                	Log.d(TAG, "onResume()...\tServiceConnection - onServiceConnected() - START");
                	
                    // Once this field is set, the polling in do_something_handler makes its
                    // appUpdateProcess() call on the next tick.
                    mIBind = GlowBoardConMgrStub.asInterface(service);
                    
                    Log.d(TAG, "onResume()...\tServiceConnection - onServiceConnected() - END");
                    
                    Log.d(TAG, "onResume()...\tServiceConnection - registerCallback() - START");
                    
                    try {
                        //콜백을 등록한다.
						mIBind.registerCallback(callback);
					} catch (RemoteException e) {
						e.printStackTrace();
						return;
					}
                  
                    Log.d(TAG, "onResume()...\tServiceConnection - registerCallback() - END");
                }

                @Override 
                public void onServiceDisconnected(ComponentName name) {
                	Log.d(TAG, "onResume()...\tServiceConnection - onServiceDisconnected : unregisterCallback() - START");
                	
                	// This clears mIBind after the service goes away, so that later appUpdateProcess calls
                	// do nothing.
                	releaseServiceCallback();
                	
                	Log.d("[ ADCGlowBoardClient - MainActivity ]", "onResume()...\tServiceConnection - onServiceDisconnected() - END");
                }
            };
        }
		
        //bindService() API를 호출한다.
        boolean result = bindService(new Intent(ADCAppUpdateCheckSplashActivity.this, ADCMaintainRunningAppService.class), conn, BIND_AUTO_CREATE);
        Log.d(TAG, "onResume()... bind service result : " + result);
        // 서비스 바인딩여부 수행종료
		
		// 핸들러 메시지 보내기
		do_something_handler.sendEmptyMessage(0);
		
		// 절전 상태 해지
		if (mPowerSaveMode == null) {
			Log.d(TAG, "onResume()... PowerSaveModeControl - WakeLockStart 시작 - mPowerSaveMode 객체생성");
			
			/** 스크린 Off 방지요청 */
            mPowerSaveMode = new PowerSaveModeControl(getApplicationContext());
		}
		else {
			Log.d(TAG, "onResume()... PowerSaveModeControl - WakeLockStart 시작 ");
		}
		// All three locks are acquired on every delayedInit, whether or not the control object
		// already existed, and are released together in onDestroy.
		mPowerSaveMode.acquireCpuLock();
		mPowerSaveMode.acquireScreenLock();
		mPowerSaveMode.acquireWifiLock();
    }
    
	
	/**
	 * With mIBind already null it does nothing, so onServiceDisconnected and onDestroy may both
	 * call it in either order.
	 */
	final void releaseServiceCallback()
    {
        if(null != mIBind)
        {
        	Log.d(TAG, "onResume()...\tServiceConnection - onServiceDisconnected : unregisterCallback() - START");
        	
        	//콜백을 등록 해제한다.
        	try {
				// stopAllCommNow() is called before the listener is removed, and a RemoteException from
				// either call is only logged; mIBind is cleared regardless.
				mIBind.stopAllCommNow();
				mIBind.unregisterCallback(callback);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
        	
        	Log.d(TAG, "onResume()...\tServiceConnection - onServiceDisconnected : unregisterCallback() - END");
        	
        	Log.d(TAG, "onResume()...\tServiceConnection - onServiceDisconnected() - START");
        	 
            mIBind = null;
        }
    }
	
    /**
     * super is not called, so the back key cannot close the waiting screen.
     */
    @Override
    public void onBackPressed() 
    {
    	Log.d(TAG, "onBackPressed()... START ");
    	
    	/*
    	 * 로딩화면만 보여지는 상황으로서, 이경우 UI조작명령은 없으므로, 명령처리 안되게 하도록
    	 */    	
    	
    	Log.d(TAG, "onBackPressed()... END ");
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		Log.d(TAG, "onCreate()... START ");
		
		AppUtils2.setFullScreen(this,false);
		
		Log.d(TAG, "onCreate()... Application 객체 사용준비");
		// The cast needs the application class to be ADCGlowBoardApplication; any other class
		// throws ClassCastException here.
		mApplicationObject = (ADCGlowBoardApplication) this.getApplicationContext();           	
        	
		mMySSID_Prefix = mApplicationObject.getSsid();
		
		setContentView(R.layout.appupdate_check_splash_layout);
		
		// Called after setContentView, so the window passed to StyledSpan.show already has its
		// content set.
		delayedInit();
		
		Log.d(TAG, "onCreate()... END ");
	}
	
	@Override
	protected void onDestroy() {
		
		Log.d(TAG, "onDestroy()... START ");
		super.onDestroy();
		
		// Pending retries are dropped first, so no later tick calls appUpdateProcess after the
		// service is released below.
		do_something_handler.removeMessages(0);
		// Runs before unbindService, while the binder may still be live, so stopAllCommNow and
		// unregisterCallback can still reach the service.
		releaseServiceCallback();
		
		if (conn != null) {
			unbindService(conn);
			conn = null;
			Log.d(TAG, "onPause()... unbindService().. conn : null");
		}
		
		// 절전 모드 재설정
		if (mPowerSaveMode != null) {
			
			// Releases the three locks acquired in delayedInit, mirroring the acquire order there.
			mPowerSaveMode.releaseCpuLock();
			mPowerSaveMode.releaseScreenLock();
			mPowerSaveMode.releaseWifiLock();
			Log.d(TAG, "onPause()... PowerSaveModeControl - WakeLockRestore 시작 ");
		}
		
		Log.d(TAG, "onDestroy()... END ");
	}
	
	/**
	 * 1. 재실행시에도 해당 전달값이 옵니다.
	 */
	@Override
	protected void onNewIntent(Intent intent) {	
		// Only logs; the new intent is neither stored nor used.
		super.onNewIntent(intent);
		Log.d(TAG, "onNewIntent()... START ");
		
		Log.d(TAG, "onNewIntent()... END ");
	}
	
	@Override
	protected void onPause() {
				
		// Nothing is released on pause; the binding, polling and locks stay active until
		// onDestroy, even while the activity is hidden.
		super.onPause();
		Log.d(TAG, "onPause()... START ");
		
		
		Log.d(TAG, "onPause()... END ");
		
	}

	@Override
	protected void onStop() {
		// Only logs; like onPause, it leaves all resources to onDestroy.
		super.onStop();
		Log.d(TAG, "onStop()... START ");
		
		Log.d(TAG, "onStop()... END ");
	}
	
}
