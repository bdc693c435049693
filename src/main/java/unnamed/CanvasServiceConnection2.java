/*
 * Connects the settings activity to a bound remote service through its AIDL interface. On
 * connection it converts the binder into the service interface, stores it on the activity and
 * registers the activity's callback with it. On disconnection it hands unregistration of that
 * callback to the activity. Registration reads the stored service, so it must come after the store
 * step.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import kr.co.jaldaro.registration.ADCCanvasSettingsActivity;

/**
 * Defines callbacks for the canvas service binding.
 */
public final class CanvasServiceConnection2
        implements ServiceConnection {

    private ADCCanvasSettingsActivity activity;

    public CanvasServiceConnection2(ADCCanvasSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        Log.d("ADCCanvasSettingsActivity",
                "onResume()...\tServiceConnection - onServiceConnected() - START");

        // Mapping android Interface Definition Language(AIDL) Stub into our stub class.
        ADCCanvasSettingsActivity.setRemoteService(this.activity, GlowBoardConMgrStub.asInterface(service));
        Log.d("ADCCanvasSettingsActivity", "onResume()...\tServiceConnection - onServiceConnected() - END");

        // register callback.
        Log.d("ADCCanvasSettingsActivity",
                "onResume()...\tServiceConnection - registerCallback() - START");
        try {
            // If the remote call throws, the callback stays unregistered. The stack trace is
            // printed and the method returns early, skipping the end log.
            ADCCanvasSettingsActivity.getRemoteService(this.activity).registerCallback(
                    ADCCanvasSettingsActivity.getServiceCallback(this.activity));
        } catch (RemoteException ex) {
            ex.printStackTrace();
            return;
        }
        Log.d("ADCCanvasSettingsActivity", "onResume()...\tServiceConnection - registerCallback() - END");
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        // unregister callback.
        Log.d("ADCCanvasSettingsActivity",
                "onResume()...\tServiceConnection - onServiceDisconnected : unregisterCallback() - START");
        // If the service later comes back, Android calls onServiceConnected again, which registers
        // the callback on the new binder.
        ADCCanvasSettingsActivity.unregisterRemoteCallback(this.activity);
        Log.d("[ ADCGlowBoardClient - MainActivity ]",
                "onResume()...\tServiceConnection - onServiceDisconnected() - END");
    }
}
