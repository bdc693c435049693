/*
 * Runs an app-update step behind a transparent activity: it binds to ADCMaintainRunningAppService,
 * asks the bound interface to run appUpdateProcess(), and turns the service's progress callbacks
 * into dialogs, toasts and a store link before finishing. onCreate reads the SSID prefix, then
 * delayedInit builds the download dialog, shows the waiting dialog, binds the service, schedules
 * the first start attempt and takes the power locks. When the service connects, mIBind is set and
 * callback is registered, and do_something_handler waits for mIBind before starting the update.
 * Each onAppUpdateProcessChanged call is packed into a ReturnValueObject and posted to
 * app_update_process_handler, which updates the UI and, for most outcomes, finishes the activity.
 * onDestroy calls release(), which undoes the setup from delayedInit.
 */
package kr.co.jaldaro.AppUpdate;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.Service;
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
import unnamed.WaitingProgressDialog;

public class ADCAppUpdateCheckTransparentActivity extends Activity {

	private final static String		TAG = "[ ADCAppUpdateCheckTransparentActivity ]";

	/**
	 * Static, so every instance shares it; onCreate sets it by casting the application context,
	 * which throws ClassCastException unless the application class is ADCGlowBoardApplication.
	 */
	private static ADCGlowBoardApplication mApplicationObject;
	
	/**
	 * Horizontal 0–100 download bar, built in delayedInit during onCreate; the handler and
	 * release() use it without a null check and rely on that order.
	 */
	ProgressDialog		mProgressBarDlg;
	
	
	private PowerSaveModeControl	mPowerSaveMode = null;
	
	/**
	 * Read from the application in onCreate; the success case skips its toast when the service's
	 * message equals this value, ignoring case.
	 */
	String		mMySSID_Prefix = null;
	
	WaitingProgressDialog	mWaitProgress = null;
	
	/**
	 * Holds the most recent message posted to app_update_process_handler.
	 */
	Message	mMSG = null;

	/**
	 * Non-null only between onServiceConnected and releaseServiceCallback(); do_something_handler
	 * treats non-null as "bound and ready".
	 */
	GlowBoardConMgr mIBind = null;
	
	/**
	 * Built lazily in delayedInit; release() sets it back to null after unbinding, so the unbind
	 * runs at most once per connection.
	 */
	private ServiceConnection	conn = null;
	
	
	/**
	 * Runs on the thread that built the activity (the main thread). It polls until the service
	 * interface is bound, then calls appUpdateProcess() on it once.
	 */
	Handler do_something_handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			Log.d( TAG, "do_something_handler()... START " );
			
			if( mIBind != null ) { 
				try {
					Log.d( TAG, "do_something_handler() - appUpdateProcess() - START" );
					mIBind.appUpdateProcess();
				} catch ( RemoteException e ) {
					e.printStackTrace();
				}
			} 
			else {
				// Service not bound yet: retry later
				Log.d( TAG, "do_something_handler()... do_something_handler 2초후 다시시도..." );
				do_something_handler.sendEmptyMessageDelayed(0, ( 2*1000 ) );
			}
			Log.d( TAG, "do_something_handler()... END " );
		}
	};
	
	/**
	 * Runs on the main thread and is the only place the callback's results reach the UI; every
	 * branch except download progress below 100 and the store link ends the activity.
	 */
	Handler app_update_process_handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			Log.d( TAG, "app_update_process_handler()... START " );
			ReturnValueObject ReturnValueObject = new ReturnValueObject();
			// msg.obj carries the object built in onAppUpdateProcessChanged, so the freshly
			// created instance above is replaced.
			ReturnValueObject = (ReturnValueObject) msg.obj;

			Log.d( TAG, "app_update_process_handler()... getType : " + ReturnValueObject.getType() );
			Log.d( TAG, "app_update_process_handler()... getStringValue : " + ReturnValueObject.getStringValue() );
			Log.d( TAG, "app_update_process_handler()... getIntegerValue : " + ReturnValueObject.getIntegerValue() );
			
			switch (ReturnValueObject.getType()) {
			case kr.co.jaldaro.AppUpdate.ReturnValueObject.CALLBACK_TYPE_STATUS_SUCCESS:
				Log.d( TAG, "app_update_process_handler()... CALLBACK_TYPE_STATUS_SUCCESS... START " );
				if( this != null && false == ADCAppUpdateCheckTransparentActivity.this.isFinishing() ) {
					if( true == mProgressBarDlg.isShowing() ) {
						mProgressBarDlg.dismiss();
						Log.d( TAG, "app_update_process_handler()... CALLBACK_TYPE_STATUS_SUCCESS... " + "mProgressBarDlg dismiss " );
					}
					
					if (mWaitProgress == null) {
						mWaitProgress = new WaitingProgressDialog( ADCAppUpdateCheckTransparentActivity.this );
					}
					// Same call, with code 2 and null text, that release() makes to close the
					// waiting dialog opened in delayedInit.
					mWaitProgress.doAction2(2, null);
					Log.d( TAG, "app_update_process_handler()... CALLBACK_TYPE_STATUS_SUCCESS... " + "WaitingProgressDialog dismiss " );
					// Example: with a prefix of "MyNet", a returned string of "mynet" shows
					// nothing, while "Update complete" is shown as a toast; a null prefix makes
					// equalsIgnoreCase return false, so the toast is shown.
					if( ReturnValueObject.getStringValue().equalsIgnoreCase(mMySSID_Prefix) ) {
					} else {
						DialogHelper.showToast( ADCAppUpdateCheckTransparentActivity.this, ReturnValueObject.getStringValue(), 0 );
					}
				}
				// Runs even when the activity is already finishing, so the success result always
				// ends the activity.
				finish();
				Log.d( TAG, "app_update_process_handler()... CALLBACK_TYPE_STATUS_SUCCESS... " + "END " );
				break;
			
			// A skipped failure is handled the same way as a failure
			case kr.co.jaldaro.AppUpdate.ReturnValueObject.CALLBACK_TYPE_STATUS_FAIL:
			case kr.co.jaldaro.AppUpdate.ReturnValueObject.CALLBACK_TYPE_STATUS_FAIL_SKIP:
				Log.d( TAG, "app_update_process_handler()... CALLBACK_TYPE_STATUS_FAIL... START " );
				if( this != null && false == ADCAppUpdateCheckTransparentActivity.this.isFinishing() ) {
					if( true == mProgressBarDlg.isShowing() ) {
						mProgressBarDlg.dismiss();
						Log.d( TAG, "app_update_process_handler()... CALLBACK_TYPE_STATUS_FAIL... " + "mProgressBarDlg dismiss " );
					}
					
					if (mWaitProgress == null) {
						mWaitProgress = new WaitingProgressDialog( ADCAppUpdateCheckTransparentActivity.this );
					}
					mWaitProgress.doAction2(2, null);
					Log.d( TAG, "app_update_process_handler()... CALLBACK_TYPE_STATUS_FAIL... " + "WaitingProgressDialog dismiss " );

					DialogHelper.showToast( ADCAppUpdateCheckTransparentActivity.this, ReturnValueObject.getStringValue(), 0 );
				}
				finish();
				Log.d( TAG, "app_update_process_handler()... CALLBACK_TYPE_STATUS_FAIL... " + "END " );
				break;
							
			case kr.co.jaldaro.AppUpdate.ReturnValueObject.CALLBACK_TYPE_GOOGLEPLAY:
				Log.d( TAG, "app_update_process_handler()... CALLBACK_TYPE_GOOGLEPLAY... START " );
				if( this != null && false == ADCAppUpdateCheckTransparentActivity.this.isFinishing() ) {
					if( true == mProgressBarDlg.isShowing() ) {
						mProgressBarDlg.dismiss();
						Log.d( TAG, "app_update_process_handler()... CALLBACK_TYPE_GOOGLEPLAY... " + "mProgressDlgCycle dismiss " );
					}
					
					if (mWaitProgress == null) {
						mWaitProgress = new WaitingProgressDialog( ADCAppUpdateCheckTransparentActivity.this );
					}
					mWaitProgress.doAction2(2, null);
					Log.d( TAG, "app_update_process_handler()... CALLBACK_TYPE_GOOGLEPLAY... " + "WaitingProgressDialog dismiss " );
				}
				
				
				// Captured as final so the button listener below can use it after this method has
				// returned.
				final String strGooglePlayUrl = ReturnValueObject.getStringValue();
				Log.d( TAG, "app_update_process_handler()... CALLBACK_TYPE_GOOGLEPLAY... " + "strGooglePlayUrl : " + strGooglePlayUrl );
				if( this != null && false == ADCAppUpdateCheckTransparentActivity.this.isFinishing() ) {
			        AlertDialog.Builder builder = new AlertDialog.Builder(ADCAppUpdateCheckTransparentActivity.this);
			        // The dialog cannot be cancelled and onBackPressed does nothing, so the only
			        // way out of this state is the OK button, which opens the link and finishes.
			        builder.setMessage(getString(R.string.labelCanvasGooglePlayUpdate))
			                .setCancelable(false)
			                .setNeutralButton(getString(R.string.btnOK), new DialogInterface.OnClickListener() {
			                    public void onClick(DialogInterface dialog, int id) {
									Intent intent = new Intent(Intent.ACTION_VIEW);
									intent.setData(Uri.parse( strGooglePlayUrl ));
									startActivity(intent);
									
									Intent result_intent = new Intent();
									result_intent.putExtra("APP_UPDATE_RETURN", 55 );
									// Result code 11 with APP_UPDATE_RETURN = 55 reaches any
									// caller that started this activity for a result.
									setResult(11, result_intent);
									
									finish();
			                    }
			                });
			        
			        AlertDialog alert = builder.create();
			        alert.setTitle( getString(R.string.labelCanvasLockError) );
			        alert.show();
				}
				
				Log.d(TAG, "app_update_process_handler()... CALLBACK_TYPE_GOOGLEPLAY... "	+ "END ");
				break;
				
			// Download progress is the only branch that opens the bar dialog; the first progress
			// event closes the waiting dialog and shows the bar, and later ones just move it.
			case kr.co.jaldaro.AppUpdate.ReturnValueObject.CALLBACK_TYPE_DOWNLOAD_PROGRESS:
				Log.d( TAG, "app_update_process_handler()... CALLBACK_TYPE_DOWNLOAD_PROGRESS... START " );
				if( this != null && false == ADCAppUpdateCheckTransparentActivity.this.isFinishing() ) {
					if (mWaitProgress == null) {
						mWaitProgress = new WaitingProgressDialog( ADCAppUpdateCheckTransparentActivity.this );
					}
					mWaitProgress.doAction2(2, null);
					Log.d( TAG, "app_update_process_handler()... CALLBACK_TYPE_DOWNLOAD_PROGRESS... " + "WaitingProgressDialog dismiss " );

					if( false == mProgressBarDlg.isShowing() ) {
						DialogHelper.showDialog( mProgressBarDlg, getWindow() );
						Log.d( TAG, "app_update_process_handler()... CALLBACK_TYPE_DOWNLOAD_PROGRESS... " + "mProgressBarDlg show " );
					}
	
					mProgressBarDlg.setProgress(ReturnValueObject.getIntegerValue());
				}
				
				// Checked even when the activity is finishing. Example: a value of 42 only moves
				// the bar; 100 or more dismisses it, resets it to 0, shows the success toast and
				// finishes.
				if( ReturnValueObject.getIntegerValue() >= 100 ) {
					mProgressBarDlg.dismiss();
					
					mProgressBarDlg.setProgress(0);
					
					DialogHelper.showToast( ADCAppUpdateCheckTransparentActivity.this, getString(R.string.labelCanvasAppUpdateSuccess), 0 );
					
					finish();
				}

				Log.d( TAG, "app_update_process_handler()... CALLBACK_TYPE_DOWNLOAD_PROGRESS... " + "END " );
				break;
							
			default:
				break;
			}
			Log.d( TAG, "app_update_process_handler()... END " );
		}
	};
	
	/**
	 * Only onAppUpdateProcessChanged does work; every other method of the callback interface only
	 * logs or is empty.
	 */
	AppUpdateCallback callback = new AppUpdateCallbackStub() {
		@Override
		public void onError(int err_code) throws RemoteException {
			
		}

		@Override
		public void OnGetMessage(String msg) throws RemoteException {
			Log.d( TAG, "OnGetMessage()... START " );
			Log.d( TAG, "OnGetMessage()... END " );
		}

		@Override
		public void onRegistrationFinished(int result)
				throws RemoteException {
			Log.d( TAG, "onRegistrationFinished()... START ");
			Log.d( TAG, "onRegistrationFinished()... END ");
		}

		@Override
		public void OnSearchingDeviceFinished(StringInfoListParcelable found_device_list)
				throws RemoteException {
			Log.d( TAG, "OnSearchingDeviceFinished()... START ");
			Log.d( TAG, "OnSearchingDeviceFinished()... END ");
		}

		// The service may call this on a thread other than the main thread, so it only copies the
		// fields each type needs (text for status and store results, the integer for progress) and
		// posts them to app_update_process_handler. An unrecognized type still posts a message,
		// carrying an object whose fields were never set here.
		@Override
		
		public void onAppUpdateProcessChanged(int returnValueObjectType, int integerValue, String stringValue) throws RemoteException {
			Log.d( TAG, "onAppUpdateProcessChanged()... START ");
			ReturnValueObject ReturnValueObject = new ReturnValueObject();
			switch (returnValueObjectType) {
			case kr.co.jaldaro.AppUpdate.ReturnValueObject.CALLBACK_TYPE_STATUS_SUCCESS:
				Log.d( TAG, "onAppUpdateProcessChanged()...CALLBACK_TYPE_STATUS_SUCCESS - START ");
				ReturnValueObject.setType(returnValueObjectType);
				ReturnValueObject.setStringValue(stringValue);
				Log.d( TAG, "onAppUpdateProcessChanged()...CALLBACK_TYPE_STATUS_SUCCESS - END ");
				break;
			
			case kr.co.jaldaro.AppUpdate.ReturnValueObject.CALLBACK_TYPE_GOOGLEPLAY:
				Log.d( TAG, "onAppUpdateProcessChanged()...CALLBACK_TYPE_GOOGLEPLAY - START ");
				ReturnValueObject.setType(returnValueObjectType);
				ReturnValueObject.setStringValue(stringValue);
				Log.d( TAG, "onAppUpdateProcessChanged()...CALLBACK_TYPE_GOOGLEPLAY - END ");
				break;
										
			case kr.co.jaldaro.AppUpdate.ReturnValueObject.CALLBACK_TYPE_DOWNLOAD_PROGRESS:
				Log.d( TAG, "onAppUpdateProcessChanged()...CALLBACK_TYPE_DOWNLOAD_PROGRESS - START ");
				ReturnValueObject.setType(returnValueObjectType);
				ReturnValueObject.setIntegerValue(integerValue);
				Log.d( TAG, "onAppUpdateProcessChanged()...CALLBACK_TYPE_DOWNLOAD_PROGRESS - END ");
				break;
				
			case kr.co.jaldaro.AppUpdate.ReturnValueObject.CALLBACK_TYPE_STATUS_FAIL:
				Log.d( TAG, "onAppUpdateProcessChanged()...CALLBACK_TYPE_STATUS_FAIL - START ");
				ReturnValueObject.setType(returnValueObjectType);
				ReturnValueObject.setStringValue(stringValue);
				Log.d( TAG, "onAppUpdateProcessChanged()...CALLBACK_TYPE_STATUS_FAIL - END ");
				break;
			
			case kr.co.jaldaro.AppUpdate.ReturnValueObject.CALLBACK_TYPE_STATUS_FAIL_SKIP:
				Log.d( TAG, "onAppUpdateProcessChanged()...CALLBACK_TYPE_STATUS_FAIL_SKIP - START ");
				ReturnValueObject.setType(returnValueObjectType);
				ReturnValueObject.setStringValue(stringValue);
				Log.d( TAG, "onAppUpdateProcessChanged()...CALLBACK_TYPE_STATUS_FAIL_SKIP - END ");
				break;

			default:
				break;
			}
			Log.d( TAG, "onAppUpdateProcessChanged()... app_update_process_handler 로 ReturnValueObject 객체전송");
			// Message.obtain takes a message from the shared pool, with what = 0 and the result
			// object as obj.
			mMSG = Message.obtain( app_update_process_handler, 0, ReturnValueObject );
			app_update_process_handler.sendMessage( mMSG );
			
			Log.d( TAG, "onAppUpdateProcessChanged()... END ");
		}

		@Override
		public void onAddExistingRegFinished( boolean isSuccess ) throws RemoteException {
			Log.d( TAG, "onAddExistingRegFinished()... START ");
			Log.d( TAG, "onAddExistingRegFinished()... END ");
		}

		@Override
		public void onDeleteExistingReg( boolean isSuccess ) throws RemoteException {
			Log.d( TAG, "onDeleteExistingReg()... START ");
			Log.d( TAG, "onDeleteExistingReg()... END ");
		}

		@Override
		public void onDeviceRegReleaseFinished( boolean isSuccess ) throws RemoteException {
			Log.d( TAG, "onDeviceRegReleaseFinished()... START ");
			Log.d( TAG, "onDeviceRegReleaseFinished()... END ");
		}

		@Override
		public void onRequestCanvasRegInfo(RegInfoItemList regInfoList) throws RemoteException {
			Log.d( TAG, "onRequestCanvasRegInfo()... START ");
			Log.d( TAG, "onRequestCanvasRegInfo()... END ");
		}

		@Override
		public void onCanvasSettingsUnsupported() throws RemoteException {
			
		}

		@Override
		public void onCCOnlineUnsupported() throws RemoteException {
			
		}
	};
	
	/**
	 * Only logs; all setup happens in onCreate and delayedInit.
	 */
	public ADCAppUpdateCheckTransparentActivity() {
		Log.d( TAG, "생성자()... START " );
		Log.d( TAG, "생성자()... END " );
	}

	/**
	 * Called once from onCreate. The order matters: the bar dialog exists before the service is
	 * bound, and the service is bound before the first start attempt is scheduled.
	 */
	private void delayedInit() {
		Log.d( TAG, "onResume()... START " );

		if( mProgressBarDlg == null ) {
			mProgressBarDlg = new ProgressDialog( ADCAppUpdateCheckTransparentActivity.this );
			Log.d( TAG, "onResume()... " + "mProgressBarDlg 객체 생성 " );
		}
		mProgressBarDlg.setOwnerActivity( ADCAppUpdateCheckTransparentActivity.this );
		mProgressBarDlg.setMax( 100 );
		mProgressBarDlg.setIcon( R.drawable.ic_icon );
		mProgressBarDlg.setTitle( getString( R.string.labelDownloadAppUpdate ) );
		mProgressBarDlg.setMessage( getString( R.string.labelDownloadAppUpdatePROG ) );
		mProgressBarDlg.setProgressStyle( ProgressDialog.STYLE_HORIZONTAL );
		mProgressBarDlg.setProgress(0);
		// Neither the back key nor a touch outside can close the bar while a download is reported.
		mProgressBarDlg.setCancelable(false);
		mProgressBarDlg.setCanceledOnTouchOutside(false);
		Log.d( TAG, "onResume()... " + "mProgressBarDlg 세팅 ");
		
		if (mWaitProgress == null) {
			mWaitProgress = new WaitingProgressDialog( ADCAppUpdateCheckTransparentActivity.this );
		}
		// Shows the waiting dialog with the processing label until the first callback result
		// closes it.
		mWaitProgress.doAction2(1, getString(R.string.labelProcessing));
		
		if(conn == null) { 
			conn = new ServiceConnection() {
				
				@Override
				public void onServiceConnected(ComponentName name, IBinder service) {
					Log.d( TAG, "onResume()...	ServiceConnection - onServiceConnected() - START" );
					// Converts the raw binder into the GlowBoardConMgr interface used for every
					// later call.
					mIBind = GlowBoardConMgrStub.asInterface( service );
					Log.d( TAG, "onResume()...	ServiceConnection - onServiceConnected() - END" );
					
					Log.d( TAG, "onResume()...	ServiceConnection - registerCallback() - START" );
					try {
						mIBind.registerCallback( callback );
					} catch( RemoteException e ) {
						e.printStackTrace();
						return ;
					}
					Log.d( TAG, "onResume()...	ServiceConnection - registerCallback() - END" );
					
				}

				@Override
				public void onServiceDisconnected(ComponentName name) {
					Log.d( TAG, "onResume()...	ServiceConnection - onServiceDisconnected : unregisterCallback() - START" );
					releaseServiceCallback();
					Log.d( "[ ADCGlowBoardClient - MainActivity ]", "onResume()...	ServiceConnection - onServiceDisconnected() - END" );
				}
			};
		}
		
		// BIND_AUTO_CREATE starts the service if it is not running. The result is only logged; if
		// binding fails, mIBind stays null and do_something_handler keeps retrying.
		boolean bindservice_result = bindService( new Intent(ADCAppUpdateCheckTransparentActivity.this, ADCMaintainRunningAppService.class), conn, Service.BIND_AUTO_CREATE );
		Log.d( TAG, "onResume()... bind service result : " + bindservice_result );
		// The first appUpdateProcess attempt comes 5 s (5*1000 ms) after binding; later attempts retry
		// every 2 s.
		do_something_handler.sendEmptyMessageDelayed( 0, ( 5*1000 ) );
		Log.d( TAG, "onResume()... " + "PowerSaveModeControl - WakeLockStart 시작 - 0.5초 후에 do_something_handler 시작");
		
		
		if( mPowerSaveMode == null ) {
			Log.d( TAG, "onResume()... " + "PowerSaveModeControl - WakeLockStart 시작 - mPowerSaveMode 객체생성" );
			mPowerSaveMode = new PowerSaveModeControl( ADCAppUpdateCheckTransparentActivity.this.getApplicationContext() );
		} else {
			Log.d( TAG, "onResume()... " + "PowerSaveModeControl - WakeLockStart 시작 " );
		}
		// The CPU, Wi-Fi and screen locks are taken on every delayedInit call and released
		// together in release().
		mPowerSaveMode.acquireCpuLock();
		mPowerSaveMode.acquireWifiLock();
		mPowerSaveMode.acquireScreenLock();
	}
	
	
	/**
	 * Called only from onDestroy, so dialogs, binding and locks stay in place while the activity
	 * is paused or stopped.
	 */
	private void release() {
		
		if( true == mProgressBarDlg.isShowing() ) {
			mProgressBarDlg.dismiss();
			Log.d( TAG, "onPause()... " + "mProgressBarDlg dismiss " );
		}

		if( mWaitProgress != null ){
			Log.d( TAG, "onPause()... " + "mWaitProgressHandler 초기화" );
			mWaitProgress.doAction2(2, null);
		}
		// Without this, a pending retry would keep rescheduling itself every 2 s after teardown,
		// because mIBind is cleared just below.
		do_something_handler.removeMessages( 0 );
		// Stops the service's communication and unregisters the callback before unbinding, so no
		// further results are posted to this activity's handler through that path.
		releaseServiceCallback();
		if( conn != null ) {
			unbindService( conn );
			conn = null;
			Log.d( TAG, "onPause()... " + "unbindService().. conn : null" );
		}

		// Releases the same three locks delayedInit acquired; it is skipped only when delayedInit
		// never created the controller.
		if( mPowerSaveMode != null ) {
			mPowerSaveMode.releaseScreenLock();
			mPowerSaveMode.releaseCpuLock();
			mPowerSaveMode.releaseWifiLock();
			Log.d( TAG, "onPause()... " + "PowerSaveModeControl - WakeLockRestore 시작 " );
		}
		
	}
	
	/**
	 * Called both on service disconnect and from release(). Because mIBind is cleared, the second
	 * call does nothing. If stopAllCommNow() throws, unregisterCallback is skipped but mIBind is still
	 * cleared.
	 */
	final void releaseServiceCallback() {
		if (mIBind != null) {
			
			Log.d( TAG, "onResume()...	ServiceConnection - onServiceDisconnected : unregisterCallback() - START" );
			try {
				mIBind.stopAllCommNow();
				mIBind.unregisterCallback( callback );
			} catch( RemoteException e ) {
				e.printStackTrace();
			}
			Log.d( TAG, "onResume()...	ServiceConnection - onServiceDisconnected : unregisterCallback() - END" );
					
			Log.d( TAG, "onResume()...	ServiceConnection - onServiceDisconnected() - START" );
			mIBind = null;
		}
	}
	
	/**
	 * Does not call super, so the back key never closes this activity; it ends only through a
	 * finish() in the result handler or the store dialog's OK button.
	 */
	@Override
	public void onBackPressed() {
		Log.d( TAG, "onBackPressed()... START ");

		
		Log.d( TAG, "onBackPressed()... END ");
	}
	
	/**
	 * The SSID prefix is read before delayedInit binds the service, so it is set before any
	 * success result can compare against it.
	 */
	@Override
	protected void onCreate( Bundle savedInstanceState) {
		super.onCreate( savedInstanceState );
		Log.d( TAG, "onCreate()... START " );
		AppUtils2.setFullScreen( ADCAppUpdateCheckTransparentActivity.this, false );

		Log.d( TAG, "onCreate()... " + "Application 객체 사용준비" );
		mApplicationObject = (ADCGlowBoardApplication) getApplicationContext();
		
		mMySSID_Prefix = mApplicationObject.getSsid();
		
		setContentView( R.layout.adc_app_update_check_layout );

		
		delayedInit();
	}

	/**
	 * All cleanup happens here; onPause and onStop only log, so the update keeps running while the
	 * activity is in the background.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		release();
		
		Log.d(TAG, "onDestroy()... START ");
		Log.d(TAG, "onDestroy()... END ");
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.d( TAG, "onNewIntent()... START ");

		Log.d( TAG, "onNewIntent()... END ");
	}

	/**
	 * Does no cleanup; see onDestroy.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		Log.d( TAG, "onPause()... START ");

		Log.d( TAG, "onPause()... END " );
	}

	/**
	 * Does nothing but log; all setup runs once from onCreate.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		

		Log.d( TAG, "onResume()... END ");
	}

	/**
	 * Does no cleanup; binding and locks are kept until onDestroy.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		Log.d( TAG, "onStop()... START ");
		
		Log.d( TAG, "onStop()... END " );
	}
	
	
}
