/*
 * ServiceConnection for the device validation screen. On connect it wraps the binder through
 * GlowBoardConMgrStub, stores the result in the activity and registers the activity's callback
 * with it. On disconnect it hands control back to the activity.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import kr.co.jaldaro.registration.RegDeviceValidationActivity;

/**
 * Binds the remote service for the validation screen and registers the screen's callback, which
 * receives the registration results.
 */
public final class RegDeviceServiceConnection implements ServiceConnection {

    /**
     * Activity whose stored service and callback the static helpers read and write.
     */
    private RegDeviceValidationActivity activity;

    public RegDeviceServiceConnection(RegDeviceValidationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName comp, IBinder service) {
        Log.d("[ RegDeviceValidationActivity ]", "onResume()...\tServiceConnection - onServiceConnected()");
        // The service is stored before registerCallback, because the next call reads it back
        // through getRemoteService.
        RegDeviceValidationActivity.setRemoteService(activity, GlowBoardConMgrStub.asInterface(service));
        try {
            RegDeviceValidationActivity.getRemoteService(activity)
                    .registerCallback(RegDeviceValidationActivity.getCallback(activity));
        }
        catch (RemoteException re) {
            // A failed registration is only printed; the stored service stays set but the callback
            // was not registered.
            re.printStackTrace();
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName comp) {
        // All disconnect handling is left to the activity.
        RegDeviceValidationActivity.runDisconnectService(activity);
    }
}
