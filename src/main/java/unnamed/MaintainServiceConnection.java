/*
 * ServiceConnection for the device search screen. On connect it stores the AIDL interface on the
 * activity and registers the activity's callback with it. On disconnect it asks the activity to
 * drop that callback.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import kr.co.jaldaro.registration.RegSearchDevicesListActivity;

/**
 * Binds the remote service for the device search screen and registers the screen's callback once
 * the connection is up; the screen's handler starts the search as soon as the service is held.
 */
public final class MaintainServiceConnection implements ServiceConnection {

    private RegSearchDevicesListActivity activity;

    public MaintainServiceConnection(RegSearchDevicesListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName comp, IBinder service) {
        Log.d("[ RegSearchDevicesListActivity ]", "onResume()...\tServiceConnection - onServiceConnected()");
        // Stored first, because the registration just below reads the interface back from the
        // activity.
        RegSearchDevicesListActivity.setRemoteService(activity, GlowBoardConMgrStub.asInterface(service));
        try {
            RegSearchDevicesListActivity.getRemoteService(activity)
                    .registerCallback(RegSearchDevicesListActivity.getServiceCallback(activity));
        }
        catch (RemoteException re) {
            // A failed registration is only printed, and the stored interface stays set.
            re.printStackTrace();
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName comp) {
        // Only the callback is dropped here; the stored interface is not cleared in this method.
        RegSearchDevicesListActivity.unregisterRemoteCallbackFor(activity);
    }
}
