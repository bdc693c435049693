/*
 * Implements the remote interface through which a bound client drives the host service. Each
 * method either reads or writes state kept by that service (mostly through its static accessors)
 * and by application-wide statics, or hands longer work to a new thread that receives this binder.
 * startAllCommNow() sets mode 2 and registers the Wi-Fi receiver. stopAllCommNow() sets mode 1,
 * removes the stored Canvas network, unregisters the receiver, stops the send thread and sets the
 * status to 2. setFileList2Service() and setSettingsPath2Service() wait for status 1 before they
 * act. startSendSettingsActivity() records the settings path that setNameForAuthSSID() later
 * rewrites.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.os.Build;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kr.co.jaldaro.Utility.CanvasSettings;
import kr.co.jaldaro.application.ADCGlowBoardApplication;
import kr.co.jaldaro.service.ADCMaintainRunningAppService;
import kr.co.jaldaro.service.UpdateProgressBarActivity;
import kr.co.jaldaro.service.UpdateSettingsProgressBarActivity;

/**
 * The service's side of the connection manager: stopAllCommNow() tears communication down and
 * startAllCommNow() starts it. Every method runs on the calling binder thread unless it hands work
 * to a new thread.
 */
public final class ConnectionBinder extends GlowBoardConMgrStub
{

    /**
     * Host service whose fields, handlers and static accessors every method reads or writes; the
     * worker runnables reach it through this binder.
     */
    final ADCMaintainRunningAppService service;

    /**
     * Takes no copy of the service, so all state changes land directly on the running instance.
     */
    public ConnectionBinder( ADCMaintainRunningAppService service )
    {
        super();
        this.service = service;
    }

    // An access point may be offered unless it is the "norel" one in use, a "-norel-" one whose
    // "noreg" counterpart is also in range, or one already in the given list.
    static boolean isNewScanResult( ConnectionBinder binder, ArrayList list, List scanresults, ScanResult result )
    {
        // getConnectedSsid is called up to three times; a null result skips the test, and the
        // match with the candidate is case-sensitive, unlike the two checks below.
        if( ADCMaintainRunningAppService.getConnectedSsid(binder.service) != null
                && ADCMaintainRunningAppService.getConnectedSsid(binder.service).contains( "norel" )
                && ADCMaintainRunningAppService.getConnectedSsid(binder.service).equals( result.SSID ) )
            return false;
        // For example, "ab-norel-01" becomes "ab-noreg-01" (replace changes every "norel"), and a
        // scan entry "AB-NOREG-01" hides it because this comparison ignores case. scanresults must
        // be non-null whenever the SSID contains "-norel-".
        if( result.SSID.contains( "-norel-" ) )
        {
            String s = result.SSID.replace( "norel", "noreg" );
            for( ScanResult scanresult : (List<ScanResult>) scanresults )
            {
                if( scanresult.SSID.equalsIgnoreCase( s ) )
                    return false;
            }
        }
        // A null list skips this check, so a candidate that passes the tests above is reported as
        // new.
        if( list != null )
        {
            for( StringInfoParcelable stringinfo : (ArrayList<StringInfoParcelable>) list )
            {
                if( stringinfo.sbStringInfo.toString().equalsIgnoreCase( result.SSID ) )
                    return false;
            }
        }
        return true;
    }

    @Override
    public final void registerCallback( AppUpdateCallback registrationcallback )
    {
        // The callback list comes from a static accessor, so callbacks registered through any
        // binder instance share one list.
        Log.d( "[ ADCMaintainRunningAppService ]", "IGlowBoardConMgr.Stub - registerCallback() - START" );
        ADCMaintainRunningAppService.getCallbackList().register( registrationcallback);
        Log.d( "[ ADCMaintainRunningAppService ]", "IGlowBoardConMgr.Stub - registerCallback() - END" );
    }

    @Override
    public final void saveSendAndPlayContentsList( SendFileListParcelable sendfilelistparcelable )
    {
        Log.d( "[ ADCMaintainRunningAppService ]", "IGlowBoardConMgr.Stub - saveSendAndPlayContentsList() - START" );
        // Null input leaves any previously saved list in place.
        if( null == sendfilelistparcelable )
        {
            Log.d( "[ ADCMaintainRunningAppService ]", "IGlowBoardConMgr.Stub - saveSendAndPlayContentsList() - param : list - null - return" );
            return;
        }
        // Whatever was stored before, the net effect of these two lines is that the caller's
        // object itself becomes the saved list, which getSendAndPlayContentsList() returns.
        if(null == ADCMaintainRunningAppService.getBackupFileThread(service))
            ADCMaintainRunningAppService.setBackupFileThread(service,new SendFileListParcelable());
        ADCMaintainRunningAppService.setBackupFileThread(service,sendfilelistparcelable);
        Log.d( "[ ADCMaintainRunningAppService ]", "IGlowBoardConMgr.Stub - saveSendAndPlayContentsList() - END" );
    }

    @Override
    public final void stopAllCommNow()
    {
        Log.d( "[ ADCMaintainRunningAppService ]", "IGlowBoardConMgr.Stub - stopAllCommNow() - START" );
        // Mode 1 pairs with the mode 2 that startAllCommNow() sets.
        ADCMaintainRunningAppService.setMode(1);
        // The kill thread is interrupted and cleared only on builds whose fingerprint contains one
        // of these two markers; on other builds it is left running.
        if( true == Build.FINGERPRINT.contains( "ktt/" ) || true == Build.FINGERPRINT.contains( "_kt_" ) )
        {
            Log.d( "[ ADCMaintainRunningAppService ]", "IGlowBoardConMgr.Stub - stopAllCommNow() - \ud1b5\uc2e0\uc0ac KT\ub85c \ud310\ub2e8 - killollehwifithread \uc911\ub2e8" );
            if( ADCMaintainRunningAppService.getKillWifiThread(service) != null )
            {
                Log.d( "[ ADCMaintainRunningAppService ]", "IGlowBoardConMgr.Stub - stopAllCommNow() - mkillollehwifithread.interrupt()" );
                ADCMaintainRunningAppService.getKillWifiThread(service).interrupt();
                Log.d( "[ ADCMaintainRunningAppService ]", "IGlowBoardConMgr.Stub - stopAllCommNow() - mkillollehwifithread : null" );
                ADCMaintainRunningAppService.clearKillWifiThread(service,(KillBadProcessThread) null);
            }
        }
        // Network binding is switched off before the Canvas network is disabled and removed.
        AppUtils.setNetworkBinding(service.getApplicationContext(), false);
        // Wi-Fi is forced on here so the WifiManager calls below can operate on the stored
        // configuration.
        if( false == service.wifiManager.isWifiEnabled() )
        {
            Log.d( "[ ADCMaintainRunningAppService ]", "IGlowBoardConMgr.Stub - stopAllCommNow() - WIFI STATUS : ON -> OFF" );
            service.wifiManager.setWifiEnabled( true );
        }
        // -1 is the id used when there is no current configuration; removeNetwork is still called
        // with it below, and the restore branch runs only if that call returns true.
        int i = -1;
        if( null != ADCMaintainRunningAppService.getCurrentConfiguration(service))
            i = ADCMaintainRunningAppService.getCurrentConfiguration(service).networkId;
        Log.d("[ ADCMaintainRunningAppService ]","IGlowBoardConMgr.Stub - stopAllCommNow() - net ID : " + i + ":myConfig:" + ADCMaintainRunningAppService.getCurrentConfiguration(service));
        if(null != ADCMaintainRunningAppService.getCurrentConfiguration(service))
            ADCMaintainRunningAppService.disableConfiguration(service,service.wifiManager,ADCMaintainRunningAppService.getCurrentConfiguration(service));
        Log.d( "[ ADCMaintainRunningAppService ]", "IGlowBoardConMgr.Stub - stopAllCommNow() - Canvas AP \uc5f0\uacb0\uc815\ubcf4 disableNetwork \ucc98\ub9ac\uc131\uacf5" );
        // The restore steps run only when removal succeeds.
        if( true == service.wifiManager.removeNetwork(i) )
        {
            Log.d( "[ ADCMaintainRunningAppService ]", "IGlowBoardConMgr.Stub - stopAllCommNow() - Canvas AP \uc5f0\uacb0\uc815\ubcf4 removeNetwork \ucc98\ub9ac\uc131\uacf5" );
            // saveConfiguration() is called inside this log argument, so deleting or reducing this
            // log line would also drop the save of the removed network.
            Log.d( "[ ADCMaintainRunningAppService ]", "IGlowBoardConMgr.Stub - stopAllCommNow() - Canvas AP \ud604\uc7ac \uc138\ud305\uc0c1\ud0dc WifiManager \uc5d0 \uc800\uc7a5\ud558\uae30 \uacb0\uacfc : " + service.wifiManager.saveConfiguration() );
            Log.d( "[ ADCMaintainRunningAppService ]", "IGlowBoardConMgr.Stub - stopAllCommNow() - \uae30\uc874 \uc5f0\uacb0\ub418\uc5c8\ub358 \ub124\ud2b8\uc6cc\ud06c \uc815\ubcf4 \uccb4\ud06c.. mPrevNetworkConnectionInfoBackup : " + ADCGlowBoardApplication.networkBackup.previousNetworkType );
            Context context = service.getApplicationContext();
            // The previous network type saved in the application's backup selects what
            // NetworkRestoreTask restores, on its own non-daemon thread, so this method returns
            // before the restore finishes.
            int mode = ADCGlowBoardApplication.networkBackup.previousNetworkType;
            (new Thread(new NetworkRestoreTask(mode, context))).start();
            Log.d( "[ ADCNetworkManager ]", "RestoreOnlyOneMode() - START" );
            Log.d( "[ ADCNetworkManager ]", "RestoreOnlyOneMode() - END" );
        }
        // Unregisters only when the flag says startAllCommNow() registered the receiver, and
        // clears the flag so a second stop does not unregister twice.
        if( true == ADCMaintainRunningAppService.isReceiverRegistered(service) )
        {
            Log.d( "[ ADCMaintainRunningAppService ]", "IGlowBoardConMgr.Stub - stopAllCommNow() - wifi_broadcast receiver \uc885\ub8cc" );
            service.unregisterReceiver( ADCMaintainRunningAppService.getWifiReceiver(service) );
            ADCMaintainRunningAppService.setReceiverRegistered(service,false);
        }
        // Interrupting and dropping the send thread lets setFileList2Service() start a fresh one
        // later.
        if( null != service.clientThread )
        {
            Log.d( "[ ADCMaintainRunningAppService ]", "IGlowBoardConMgr.Stub - stopAllCommNow() - mClientSendFileThread \ud30c\uc77c\uc804\uc1a1 \uc2a4\ub808\ub4dc \uc885\ub8cc." );
            service.clientThread.interrupt();
            service.clientThread = null;
        }
        ADCMaintainRunningAppService.setWifiReady(service,false);
        Log.d( "[ ADCMaintainRunningAppService ]", "IGlowBoardConMgr.Stub - stopAllCommNow() - m_bIsConnectedNow : " + ADCMaintainRunningAppService.isWifiReady(service) );
        // Status 2 is the value getConnectionStatus() then reports; the next log line names it the
        // disconnected status. setFileList2Service() and setSettingsPath2Service() wait for it to
        // become 1.
        ADCMaintainRunningAppService.setPriorityBase(2);
        Log.d( "[ ADCMaintainRunningAppService ]", "IGlowBoardConMgr.Stub - stopAllCommNow() - setCommStatus( COMM_STATUS_DISCONNECTED )" );
        Log.d( "[ ADCMaintainRunningAppService ]", "IGlowBoardConMgr.Stub - stopAllCommNow() - END" );
    }

    @Override
    public final void startDeviceRegRelease( String s )
    {
        Log.d( "[ ADCMaintainRunningAppService ]", (new StringBuilder("IGlowBoardConMgr.Stub - startDeviceRegRelease() - START - strRegisteredDeviceName : ")).append(s).toString() );
        Log.d( "[ ADCMaintainRunningAppService ]", "IGlowBoardConMgr.Stub - startDeviceRegistration() - device_unreg_runnable \uac1d\uccb4\uc0dd\uc131" );
        // Daemon thread: the call returns at once, and the unregistration result reaches the
        // client only through whatever the runnable does with this binder.
        Thread thread = new Thread( new DeviceUnregRunnable( this, s ) );
        thread.setDaemon(true);
        Log.d( "[ ADCMaintainRunningAppService ]", "IGlowBoardConMgr.Stub - startDeviceRegistration() - device_unreg_runnable THREAD before START" );
        thread.start();
        Log.d( "[ ADCMaintainRunningAppService ]", "IGlowBoardConMgr.Stub - startDeviceRegistration() - device_unreg_runnable THREAD after START" );
        Log.d( "[ ADCMaintainRunningAppService ]", "IGlowBoardConMgr.Stub - startDeviceRegistration() - startDeviceRegRelease() - END" );
    }

    @Override
    public final void startAllCommNow() throws RemoteException
    {
        Log.d( "[ ADCMaintainRunningAppService ]", "IGlowBoardConMgr.Stub - startAllCommNow() - START" );
        Log.d( "[ ADCMaintainRunningAppService ]", "IGlowBoardConMgr.Stub - startAllCommNow() - mPrevNetworkConnectionInfoBackup \ud604\uc7ac\uc0c1\ud0dc \ubcf4\uae30 - showInfo()" );
        NetworkConnectionBackup networkconnectionbackup = ADCGlowBoardApplication.networkBackup;
        Log.d("[ PrevConnectionBackupInfo ]", "showInfo() - START");
        // The application's network backup and its ssid must both be non-null here, because both
        // are dereferenced just to build these log lines.
        Log.d("[ PrevConnectionBackupInfo ]", (new StringBuilder("showInfo() - comm mode ( 1:3g, 2:wifi, 3:4g, 4:nothing )  : ")).append(networkconnectionbackup.previousNetworkType).toString());
        Log.d("[ PrevConnectionBackupInfo ]", (new StringBuilder("showInfo() - ssid : ")).append(networkconnectionbackup.ssid.toString()).toString());
        // The logged net id is the constant 0, not a value read from the backup.
        Log.d("[ PrevConnectionBackupInfo ]", (new StringBuilder("showInfo() - net id : ")).append(0).toString());
        Log.d("[ PrevConnectionBackupInfo ]", "showInfo() - END");
        // Wi-Fi is turned on before the mode changes and the receiver is registered, so the
        // receiver starts on an enabled radio.
        if( false == service.wifiManager.isWifiEnabled() )
        {
            Log.d( "[ ADCMaintainRunningAppService ]", "IGlowBoardConMgr.Stub - startAllCommNow() - WIFI STATUS : OFF -> ON" );
            service.wifiManager.setWifiEnabled( true );
        }
        Log.d( "[ ADCMaintainRunningAppService ]", "IGlowBoardConMgr.Stub - startAllCommNow() - setDoCommNow : START_ALL_COMM_NOW" );
        // Mode 2 is the counterpart of the mode 1 set by stopAllCommNow().
        ADCMaintainRunningAppService.setMode(2);
        // Registers only once. The registered flag is flipped together with registerReceiver, so
        // stopAllCommNow() can undo it.
        if( false == ADCMaintainRunningAppService.isReceiverRegistered(service) )
        {
            Log.d( "[ ADCMaintainRunningAppService ]", "IGlowBoardConMgr.Stub - startAllCommNow() - wifi_broadcast receiver \uc2dc\uc791" );
            // The filter covers connection state, scan results, network id changes, supplicant
            // connection and state changes, a custom "supplicantError" action, adapter state and
            // signal strength, so the one receiver sees every Wi-Fi event it may act on.
            android.content.IntentFilter intentfilter = new IntentFilter();
        	intentfilter.addAction("android.net.wifi.STATE_CHANGE");
            intentfilter.addAction("android.net.wifi.SCAN_RESULTS");
            intentfilter.addAction("android.net.wifi.NETWORK_IDS_CHANGED");
            intentfilter.addAction("android.net.wifi.supplicant.CONNECTION_CHANGE");
            intentfilter.addAction("android.net.wifi.supplicant.STATE_CHANGE");
            intentfilter.addAction("supplicantError");
            intentfilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
            intentfilter.addAction("android.net.wifi.RSSI_CHANGED");
            service.registerReceiver( ADCMaintainRunningAppService.getWifiReceiver(service), intentfilter );
            ADCMaintainRunningAppService.setReceiverRegistered(service,true);
        }
        Log.d( "[ ADCMaintainRunningAppService ]", "IGlowBoardConMgr.Stub - startAllCommNow() - END" );
    }

    @Override
    public final long getProgressBarTotalFileSize()
    {
        Log.d( "[ ADCMaintainRunningAppService ]", "IGlowBoardConMgr.Stub - getProgressBarTotalFileSize() - START" );
        // getTotalFileSize() is called once for the log and again for the return, so the logged
        // and returned values can differ if a transfer updates it in between.
        Log.d( "[ ADCMaintainRunningAppService ]", (new StringBuilder("IGlowBoardConMgr.Stub - getProgressBarTotalFileSize() - END - getTotalFileSize() : ")).append(service.getTotalFileSize()).toString() );
        return service.getTotalFileSize();
    }

    @Override
    public final int getRemainedRetrySendContentsCount()
    {
        Log.d( "[ ADCMaintainRunningAppService ]", "IGlowBoardConMgr.Stub - getRemaindRetrySendContentsCount() - START" );
        // The count is read once and reused for both the log and the result.
        int i = service.getRemainedSendCount();
        Log.d( "[ ADCMaintainRunningAppService ]", (new StringBuilder("IGlowBoardConMgr.Stub - getRemaindRetrySendContentsCount() - END - Rmained Count : ")).append(i).toString() );
        return i;
    }

    @Override
    public final SendFileListParcelable getSendAndPlayContentsList()
    {
        Log.d( "[ ADCMaintainRunningAppService ]", "IGlowBoardConMgr.Stub - getSendAndPlayContentsList() - START" );
        Log.d( "[ ADCMaintainRunningAppService ]", "IGlowBoardConMgr.Stub - getSendAndPlayContentsList() - END" );
        // May return null if no list has been saved yet; the caller gets the same object that
        // saveSendAndPlayContentsList() stored.
        return ADCMaintainRunningAppService.getBackupFileThread(service);
    }

    @Override
    public final long getProgressBarTransferSize()
    {
        Log.d( "[ ADCMaintainRunningAppService ]", "IGlowBoardConMgr.Stub - getProgressBarTransferSize() - START" );
        Log.d( "[ ADCMaintainRunningAppService ]", (new StringBuilder("IGlowBoardConMgr.Stub - getProgressBarTransferSize() - END - getSendFileSize() : ")).append(service.getSendFileSize()).toString() );
        return service.getSendFileSize();
    }

    @Override
    public final int getConnectionStatus()
    {
        Log.d( "[ ADCMaintainRunningAppService ]", "IGlowBoardConMgr.Stub - getConnectionStatus() - START" );
        // Returns the status that stopAllCommNow() sets to 2; 1 is the value that the two waiting
        // methods below look for.
        int i = ADCMaintainRunningAppService.getPriorityBase();
        Log.d( "[ ADCMaintainRunningAppService ]", (new StringBuilder("IGlowBoardConMgr.Stub - getConnectionStatus() - END - nCommStatus : ")).append(i).toString() );
        return i;
    }

    @Override
    public final void requestCanvasRegInfo()
    {
        Log.d( "[ ADCMaintainRunningAppService ]", "IGlowBoardConMgr.Stub - RequestCanvasRegInfo() - START" );
        Log.d( "[ ADCMaintainRunningAppService ]", "IGlowBoardConMgr.Stub - RequestCanvasRegInfo() - request_canvas_reginfo_runnable \uac1d\uccb4\uc0dd\uc131" );
        // Runs on a daemon thread; the registration info is not returned from this call.
        Thread thread = new Thread( new RequestCanvasRegInfoRunnable( this ) );
        thread.setDaemon(true);
        Log.d( "[ ADCMaintainRunningAppService ]", "IGlowBoardConMgr.Stub - RequestCanvasRegInfo() - request_canvas_reginfo_runnable THREAD before START" );
        thread.start();
        Log.d( "[ ADCMaintainRunningAppService ]", "IGlowBoardConMgr.Stub - RequestCanvasRegInfo() - request_canvas_reginfo_runnable THREAD after START" );
        Log.d( "[ ADCMaintainRunningAppService ]", "IGlowBoardConMgr.Stub - RequestCanvasRegInfo() - END" );
    }

    @Override
    public final void unregisterCallback( AppUpdateCallback registrationcallback)
    {
        Log.d( "[ ADCMaintainRunningAppService ]", "IGlowBoardConMgr.Stub - unregisterCallback() - START" );
        // Removes from the same static list that registerCallback() adds to.
        ADCMaintainRunningAppService.getCallbackList().unregister(registrationcallback);
        Log.d( "[ ADCMaintainRunningAppService ]", "IGlowBoardConMgr.Stub - unregisterCallback() - END" );
    }

    @Override
    public final void startDeleteExistingReg( String s )
    {
        Log.d( "[ ADCMaintainRunningAppService ]", "IGlowBoardConMgr.Stub - startDeleteExistingReg() - START" );
        // A null or empty device name starts no thread and only logs.
        if( null != s && s.length() > 0 )
        {
            Log.d( "[ ADCMaintainRunningAppService ]", "IGlowBoardConMgr.Stub - startDeleteExistingReg() - delete_existing_reg_runnable \uac1d\uccb4\uc0dd\uc131" );
            Thread thread = new Thread( new DeleteExistingRegRunnable (this,s) );
            thread.setDaemon(true);
            Log.d( "[ ADCMaintainRunningAppService ]", "IGlowBoardConMgr.Stub - startDeleteExistingReg() - delete_existing_reg_runnable THREAD before START" );
            thread.start();
            Log.d( "[ ADCMaintainRunningAppService ]", "IGlowBoardConMgr.Stub - startDeleteExistingReg() - delete_existing_reg_runnable THREAD after START" );
            Log.d( "[ ADCMaintainRunningAppService ]", "startDeleteExistingReg() - END" );
            return;
        } else
        {
            Log.d( "[ ADCMaintainRunningAppService ]", "IGlowBoardConMgr.Stub - startDeleteExistingReg() - param strRegisteredDeviceName : null or len < = 0 - return" );
            return;
        }
    }

    @Override
    public final void startAddExistingReg( String s,  String s1, String s2)
    {
        Log.d( "[ ADCMaintainRunningAppService ]", "startAddExistingReg() - START" );
        // All three strings must be non-null and non-empty before the worker thread starts.
        if( null != s && s.length() > 0 && s1 != null && s1.length() > 0 && s2 != null && s2.length() > 0 )
        {
            Log.d( "[ ADCMaintainRunningAppService ]", "IGlowBoardConMgr.Stub - startAddExistingReg() - existing_reg_runnable \uac1d\uccb4\uc0dd\uc131" );
            Thread thread = new Thread( new ExistingRegRunnable(this,s,s1,s2) );
            thread.setDaemon(true);
            Log.d( "[ ADCMaintainRunningAppService ]", "IGlowBoardConMgr.Stub - startAddExistingReg() - existing_reg_runnable THREAD before START" );
            thread.start();
            Log.d( "[ ADCMaintainRunningAppService ]", "IGlowBoardConMgr.Stub - startAddExistingReg() - existing_reg_runnable THREAD after START" );
            Log.d( "[ ADCMaintainRunningAppService ]", "startAddExistingReg() - END" );
            return;
        }
        // Each failing parameter gets its own log line. For example, s="a", s1="" and s2=null
        // produce two lines and start no thread.
        if( null == s || s.length() <= 0 )
            Log.d( "[ ADCMaintainRunningAppService ]", "startAddExistingReg() - param strSSID : null or len < = 0 - return" );
        if( null == s1 || s1.length() <= 0 )
            Log.d( "[ ADCMaintainRunningAppService ]", "startAddExistingReg() - param strNewPassword : null or len < = 0 - return" );
        if( null == s2 || s2.length() <= 0 )
            Log.d( "[ ADCMaintainRunningAppService ]", "startAddExistingReg() - param strNewName : null or len < = 0 - return" );
    }

    @Override
    public final void startSendSettingsActivity( String s )
    {
        // This path is saved globally. setNameForAuthSSID() later rewrites the settings file at this path.
        AppUtils.lastValue = s;
        Log.d( "[ ADCMaintainRunningAppService ]", "IGlowBoardConMgr.Stub - startSendSettingsActivity() - ProgressBar \uc561\ud2f0\ube44\ud2f0 \uc2e4\ud589 - ACTIVITY_UPDATE_PROGRESS" );
        Intent intent = new Intent(service.getApplicationContext(), kr.co.jaldaro.service.UpdateSettingsProgressBarActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a service context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Log.d( "[ ADCMaintainRunningAppService ]", "IGlowBoardConMgr.Stub - startSendSettingsActivity() - ProgressBar \uc561\ud2f0\ube44\ud2f0 \uc2e4\ud589 - \uc0ac\uc6a9\uc790\uac00 \uc120\ud0dd\ud55c \ud30c\uc77c\ub9ac\uc2a4\ud2b8 \uc804\ub2ec ( sendlist )" );
        // The activity reads the path from the "settings_path" extra; with SINGLE_TOP, an instance
        // already on top receives this intent instead of a new one being created.
        intent.putExtra("settings_path",s);
        service.startActivity(intent);
        Log.d( "[ ADCMaintainRunningAppService ]", "IGlowBoardConMgr.Stub - startSendSettingsActivity() - END" );
    }

    @Override
    public final void appUpdateProcess()
    {
        Context context = service.getApplicationContext();
        // Keeps one shared update manager: it is created on first use, otherwise only its context
        // is refreshed.
        if( null == AdcUpdateManager.instance)
            AdcUpdateManager.instance = new AdcUpdateManager( context );
        else
        	AdcUpdateManager.instance.context = context;
        // The handler is reassigned on every call, so update results go to the service's main
        // handler.
        AdcUpdateManager.instance.handler=service.mainHandler;
        // The update check runs on a non-daemon thread; this method returns before it finishes.
        new Thread( new UpdateCheckTask(AdcUpdateManager.instance)).start();
    }

    @Override
    public final void startUpdateProgressActivity( StringInfoListParcelable stringinfolistparcelable )
    {
        Log.d( "[ ADCMaintainRunningAppService ]", "IGlowBoardConMgr.Stub - startUpdateProgressAcitivty() - START" );
        // A null list starts no activity; an empty list still starts it, with an empty string
        // list.
        if( stringinfolistparcelable == null )
        {
            Log.d( "[ ADCMaintainRunningAppService ]", "IGlowBoardConMgr.Stub - startUpdateProgressAcitivty() - contentslist : null - return" );
            return;
        }
        Log.d( "[ ADCMaintainRunningAppService ]", "IGlowBoardConMgr.Stub - startUpdateProgressAcitivty() - ProgressBar \uc561\ud2f0\ube44\ud2f0 \uc2e4\ud589 - ACTIVITY_UPDATE_PROGRESS" );
        Intent intent = new Intent(service.getApplicationContext(), kr.co.jaldaro.service.UpdateProgressBarActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Log.d( "[ ADCMaintainRunningAppService ]", "IGlowBoardConMgr.Stub - startUpdateProgressAcitivty() - ProgressBar \uc561\ud2f0\ube44\ud2f0 \uc2e4\ud589 - \uc0ac\uc6a9\uc790\uac00 \uc120\ud0dd\ud55c \ud30c\uc77c\ub9ac\uc2a4\ud2b8 \uc804\ub2ec ( sendlist )" );
        // Each entry's text is copied out as a plain String so the list can travel in the intent
        // as a string array list extra.
        ArrayList<String> arraylist = new ArrayList<>();
        for( StringInfoParcelable stringinfo : stringinfolistparcelable.stringInfoList )
        {
            arraylist.add(stringinfo.sbStringInfo.toString() );
            Log.d( "[ ADCMaintainRunningAppService ]", (new StringBuilder("IGlowBoardConMgr.Stub - startUpdateProgressAcitivty() - ProgressBar \uc561\ud2f0\ube44\ud2f0 \uc2e4\ud589 - add list : ")).append(stringinfo.sbStringInfo.toString()).toString() );
        }

        // The receiving activity must read the list under this same application-wide key.
        intent.putStringArrayListExtra( ADCGlowBoardApplication.UPDATE_LIST_ACTION, arraylist );
        service.startActivity(intent);
        Log.d( "[ ADCMaintainRunningAppService ]", "IGlowBoardConMgr.Stub - startUpdateProgressAcitivty() - END" );
    }

    @Override
    public final void startNewPassword4DeviceReg( String s,  String s1, String s2)
    {
        Log.d( "[ ADCMaintainRunningAppService ]", "IGlowBoardConMgr.Stub - startDeviceRegistration() - START" );
        Log.d( "[ ADCMaintainRunningAppService ]", (new StringBuilder("IGlowBoardConMgr.Stub - startDeviceRegistration() - strSSID : ")).append(s).toString() );
        Log.d( "[ ADCMaintainRunningAppService ]", "IGlowBoardConMgr.Stub - startDeviceRegistration() - strNewPassword : ****" );
        Log.d( "[ ADCMaintainRunningAppService ]", (new StringBuilder("IGlowBoardConMgr.Stub - startDeviceRegistration() - strNewName : ")).append(s2).toString() );
        Log.d( "[ startDeviceRegistration() - device_reg_runnable ]", "IGlowBoardConMgr.Stub - startDeviceRegistration() - device_reg_runnable \uac1d\uccb4\uc0dd\uc131" );
        // Unlike startAddExistingReg(), the three strings are passed without any null or empty
        // check. Only the password is masked in the logs above.
        Thread thread = new Thread( new DeviceRegRunnable(this,s,s1,s2) );
        thread.setDaemon(true);
        Log.d( "[ startDeviceRegistration() - device_reg_runnable ]", "IGlowBoardConMgr.Stub - device_reg_runnable THREAD before START" );
        thread.start();
        Log.d( "[ startDeviceRegistration() - device_reg_runnable ]", "IGlowBoardConMgr.Stub - device_reg_runnable THREAD after START" );
        Log.d( "[ startDeviceRegistration() - device_reg_runnable ]", "IGlowBoardConMgr.Stub - startNewPassword4DeviceReg() - END" );
    }

    @Override
    public final void toggleExposePasswordOnEditText( boolean flag )
    {
        Log.d( "[ ADCMaintainRunningAppService ]", (new StringBuilder("IGlowBoardConMgr.Stub - toggleExposePasswordOnEditText() - START - bIsHide : ")).append(flag).toString() );
        // Only logs which of two messages the flag selects; no handler is started or stopped here.
        String s;
        if( true == flag )
            s = "m_VisiblePasswordHandler - START";
        else
            s = "m_VisiblePasswordHandler - STOP";
        Log.d( "[ ADCMaintainRunningAppService ]", s );
        Log.d( "[ ADCMaintainRunningAppService ]", "IGlowBoardConMgr.Stub - toggleExposePasswordOnEditText() - END" );
    }

    @Override
    public final void backupLastConnectionStatus( int i )
    {
        // Only logs the given mode; nothing is stored.
        Log.d( "[ ADCMaintainRunningAppService ]", (new StringBuilder("IGlowBoardConMgr.Stub - BackupLastConnectionStatus() - START - currentmode : ")).append(i).toString() );
    }

    @Override
    public final void setFileList2Service( SendFileListParcelable sendfilelistparcelable )
    {
        Log.d( "[ ADCMaintainRunningAppService ]", "IGlowBoardConMgr.Stub - setFileList2Service() - START" );
        if( sendfilelistparcelable == null )
        {
            Log.d( "[ ADCMaintainRunningAppService ]", "IGlowBoardConMgr.Stub - setFileList2Service() - param list : null - return" );
            return;
        }
        // The service's send list is created on first use, otherwise cleared, so the new entries
        // replace rather than extend the previous ones.
        if(null==ADCMaintainRunningAppService.getSendFileThread(service))
       {
        	ADCMaintainRunningAppService.setSendFileThread(service,new SendFileListParcelable());
            Log.d( "[ ADCMaintainRunningAppService ]", "IGlowBoardConMgr.Stub - setFileList2Service() - mSendFileList \uac1d\uccb4\uc0dd\uc131" );
        }
        else
        {
        	ADCMaintainRunningAppService.getSendFileThread(service).fileList.clear();
            Log.d( "[ ADCMaintainRunningAppService ]", "IGlowBoardConMgr.Stub - setFileList2Service() - mSendFileList \ucd08\uae30\ud654" );
        }
        Log.d( "[ ADCMaintainRunningAppService ]", (new StringBuilder("IGlowBoardConMgr.Stub - setFileList2Service() - mSendFileList \uc73c\ub85c paramList \ubcf5\uc0ac\ud574\uc624\uae30")).toString() );
        // addAll copies the entries into the service's own list, so later changes to the caller's
        // list object do not alter what is sent.
        ADCMaintainRunningAppService.getSendFileThread(service).fileList.addAll(sendfilelistparcelable.fileList);
        Log.d( "[ ADCMaintainRunningAppService ]", (new StringBuilder("IGlowBoardConMgr.Stub - setFileList2Service() - mSendFileList count : ")).append(ADCMaintainRunningAppService.getSendFileThread(service).fileList.size()).toString() );
        // Blocks the calling thread, polling once a second, until the status is 1. An interrupt is
        // printed and the loop keeps polling, so the call returns only after the status reaches 1.
        while( 1 != ADCMaintainRunningAppService.getPriorityBase() )
        {
            Log.d( "[ ADCMaintainRunningAppService ]", "IGlowBoardConMgr.Stub - setFileList2Service() - \ud604\uc7ac HOTSPOT \uc5f0\uacb0\uc0c1\ud0dc : DISCONNECTED - \uc18c\ucf13 \uc5f0\uacb0 \ub300\uae30\uc911..." );
            try
            {
                Thread.sleep(1000L);
            }
            catch( InterruptedException interruptedexception )
            {
                interruptedexception.printStackTrace();
            }
        }

        Log.d( "[ ADCMaintainRunningAppService ]", "IGlowBoardConMgr.Stub - setFileList2Service() - mClientConnectionThread \uc2a4\ub808\ub4dc \ubaa8\ub4dc : THREAD_MODE_CHECK_APK_VERSION \uc2e4\ud589.." );
        // The sending thread is built only after the wait. It starts in mode 1, which the log
        // above names the APK version check mode, and runs as a daemon, so it does not hold the
        // process open.
        service.clientThread = new TcpSendFileThread( service, service.timerHandler );
        service.clientThread.setThreadMode(1);
        service.clientThread.setDaemon(true);
        service.clientThread.start();
        Log.d( "[ ADCMaintainRunningAppService ]", "IGlowBoardConMgr.Stub - setFileList2Service() - END" );
    }

    @Override
    public final void setSettingsPath2Service( String settingsPath )
    {
    	System.out.println("setSettingsPath2Service>>>>>>>>>>>>>>"+ADCMaintainRunningAppService.getPriorityBase());
        // Holds the service lock so the status check and the wait use the same monitor that the
        // code signalling the connection must notify.
        synchronized (service.lock)
        {
            // Waits at most once. After any notify on the lock the method continues without
            // checking the status again, and an interrupt or any other exception is swallowed.
            if( 1 !=  ADCMaintainRunningAppService.getPriorityBase())
            {
        	Log.d( "[ startDeviceRegistration() - device_reg_runnable ]", "IGlowBoardConMgr.Stub - startDeviceRegistration() - \ud604\uc7ac HOTSPOT \uc5f0\uacb0\uc0c1\ud0dc : DISCONNECTED - \uc18c\ucf13 \uc5f0\uacb0 \ub300\uae30\uc911...");
        	System.out.println("waiting gor connection>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
        try {
        	service.lock.wait();
        	System.out.println("connected>>>>>>>>>>>");
        }catch (Exception e) {
        }
            }
        }
        System.out.println("on seetinfs supported>>>>>>>"+AppUtils2.pendingFlag);
        // With the pending flag set, message 6 goes to the timer handler, and a separate Message
        // with the same what value is stored in progressMessage. Otherwise every registered
        // callback is told the settings are unsupported.
        if (AppUtils2.pendingFlag ) {
        	service.progressMessage = Message.obtain( service.timerHandler, 6);
        	service.timerHandler.sendEmptyMessage(6);
        }
        else
        {
            // The count returned by beginBroadcast bounds the loop. finishBroadcast below must
            // follow every beginBroadcast, so it sits outside the loop.
            int i = ADCMaintainRunningAppService.getCallbackList().beginBroadcast();
            Log.d( "[ appUpdateProcess ]", (new StringBuilder("app_update_process_handler()... callbackList.beginBroadcast() : ")).append(i).toString() );
            for( int j = 0; j < i; j++)
            {
                // A RemoteException from one callback is printed and the loop moves on, so the
                // remaining callbacks are still notified.
                try
                {
                    ((AppUpdateCallback)ADCMaintainRunningAppService.getCallbackList().getBroadcastItem(j)).onCanvasSettingsUnsupported();
                    Log.d( "[ appUpdateProcess ]", "app_update_process_handler()... onAppUpdateProcessChanged()" );
                }
                catch( RemoteException remoteexception )
                {
                    remoteexception.printStackTrace();
                }
            }
            ADCMaintainRunningAppService.getCallbackList().finishBroadcast();
        }
        // settingsPath is used only in this print.
        System.out.println("setSettingsPath2Service>>>>>>>>>>>>>>>>>>>>>"+settingsPath);
    }

    @Override
    public final void setNameForAuthSSID( String s )
    {
        Log.d( "[ ADCMaintainRunningAppService ]", (new StringBuilder("IGlowBoardConMgr.Stub - setNameForAuthSSID() - START - strName : ")).append(s).toString() );
        boolean flag = false;
    	// Both shared buffers are created on first use and emptied otherwise, so each call starts
    	// from empty SSID and password values.
    	if( null == ADCGlowBoardApplication.ssidBuffer )
        {
            ADCGlowBoardApplication.ssidBuffer = new StringBuffer();
            Log.d( "[ ADCMaintainRunningAppService ]", "IGlowBoardConMgr.Stub - setNameForAuthSSID() - m_sbSSID4SendingContents \uac1d\uccb4\uc0dd\uc131" );
        } else
        {
        	ADCGlowBoardApplication.ssidBuffer.delete(0, ADCGlowBoardApplication.ssidBuffer.toString().length());
            Log.d( "[ ADCMaintainRunningAppService ]", "IGlowBoardConMgr.Stub - setNameForAuthSSID() - m_sbSSID4SendingContents \ucd08\uae30\ud654" );
        }
        if( null == ADCGlowBoardApplication.passwordBuffer)
        {
        	ADCGlowBoardApplication.passwordBuffer = new StringBuffer();
            Log.d( "[ ADCMaintainRunningAppService ]", "IGlowBoardConMgr.Stub - setNameForAuthSSID() - m_sbPASSWORD4SendingContents \uac1d\uccb4\uc0dd\uc131" );
        } else
        {
        	ADCGlowBoardApplication.passwordBuffer.delete(0,ADCGlowBoardApplication.passwordBuffer.toString().length());
            Log.d( "[ ADCMaintainRunningAppService ]", "IGlowBoardConMgr.Stub - setNameForAuthSSID() - m_sbPASSWORD4SendingContents \ucd08\uae30\ud654" );
        }
        // Iterates over a copy of the registered device list and stops at the first device whose
        // second name equals s exactly (case-sensitive).
        ArrayList<RegisteredDevice> arraylist = new ArrayList<>();
        arraylist.addAll( AppUtils.getRegDevices() );
        for( RegisteredDevice device : arraylist )
        {
            if( true == device.getName2().equals( s ) )
            {
            	ADCGlowBoardApplication.ssidBuffer.append(device.getSSID2());
                Log.d( "[ ADCMaintainRunningAppService ]", (new StringBuilder("IGlowBoardConMgr.Stub - setNameForAuthSSID() - m_sbSSID4SendingContents : ")).append(ADCGlowBoardApplication.ssidBuffer.toString()).toString() );
                ADCGlowBoardApplication.passwordBuffer.append(device.getPassword2());
                Log.d( "[ ADCMaintainRunningAppService ]", "IGlowBoardConMgr.Stub - setNameForAuthSSID() - m_sbPASSWORD4SendingContents : ****" );
                flag = true;
                break;
            }
        }
        // When no device matched, a default password is picked from the SSID buffer's prefix: the
        // lower-case MD5 hex of version5SsidPrefix, or "00000000" for ssidPrefix followed by "no";
        // with neither prefix the password stays empty.
        if(false == flag)
        {
            Log.d( "[ ADCMaintainRunningAppService ]", "IGlowBoardConMgr.Stub - setNameForAuthSSID() - xml \uc5d0\uc11c \ub9e4\ud551\ub418\ub294 \ub4f1\ub85d ssid\ub97c \ubabb\ucc3e\uc558\ub2e4. \ub514\ud3f4\ud2b8 \ud328\uc2a4\uc6cc\ub4dc \uc138\ud305" );
            if( true == ADCGlowBoardApplication.ssidBuffer.toString().startsWith( service.version5SsidPrefix ))
            	ADCGlowBoardApplication.passwordBuffer.append(AppUtils.md5Hex( service.version5SsidPrefix).toLowerCase());
            else
            if( true == ADCGlowBoardApplication.ssidBuffer.toString().startsWith( (new StringBuilder(String.valueOf(service.ssidPrefix))).append("no").toString()))
            	ADCGlowBoardApplication.passwordBuffer.append("00000000");
        }
        // lastValue is the path stored by startSendSettingsActivity(). If no path is set or the
        // file cannot be read, the settings file is left as it is.
        if(AppUtils.lastValue!=null)
        {
        	String conf=AppUtils.readFileLocked(AppUtils.lastValue);
        	if(conf!=null)
        	{
        		Gson gson=new Gson();
        		// Only canvasSSID is replaced. The other fields go back out exactly as Gson read
        		// them, so the rewritten file keeps the rest of the settings.
        		CanvasSettings settings=gson.fromJson(conf,CanvasSettings.class );
        		settings.canvasSSID=ADCGlowBoardApplication.ssidBuffer.toString();
        		String newConf=gson.toJson(settings);
        		File file = new File(AppUtils.lastValue);
        		// The old file is deleted before the locked write creates it anew with the updated
        		// JSON.
        		if (file.exists())file.delete();
        		AppUtils.writeFileLocked(AppUtils.lastValue,newConf);
        	}
        }
        Log.d( "[ ADCMaintainRunningAppService ]", "IGlowBoardConMgr.Stub - setNameForAuthSSID() - END" );
    }

    /**
     * The worker runs on a non-daemon thread, unlike the registration helpers above, and this
     * method returns immediately.
     */
    @Override
    public final void startDeviceRegistration()
    {
    	(new Thread(new DeviceRegistrationRunnable(this))).start();
    }

    /**
     * Also uses a non-daemon thread; search results are not returned from this call.
     */
    @Override
    public final void startSearchingDevice()
    {
    	(new Thread(new StartSearchingDeviceRunnable(this))).start();
    }
}
