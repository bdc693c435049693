/*
 * Connects the registration-info list activity to a remote service. When the connection comes up,
 * the binder is wrapped through GlowBoardConMgrStub.asInterface and stored on the activity, and
 * then the activity's service callback is registered with it. On disconnect, the activity's
 * detachServiceCallback is called. The activity owns the stored service and the callback; this
 * class reaches both only through static accessors on the activity.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import kr.co.jaldaro.registration.ADCCanvasRegInfoExpListActivity;

public final class CanvasServiceConnection implements ServiceConnection {

    private ADCCanvasRegInfoExpListActivity activity;

    public CanvasServiceConnection(ADCCanvasRegInfoExpListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName comp, IBinder service) {
        Log.d("[ ADCCanvasRegInfoExpListActivity ]",
              "onResume()...\tServiceConnection - onServiceConnected() - START");
        // The service must be stored before registerCallback below, because the listener is added
        // through this stored reference.
        ADCCanvasRegInfoExpListActivity.setRemoteService(activity, GlowBoardConMgrStub.asInterface(service));
        Log.d("[ ADCCanvasRegInfoExpListActivity ]",
              "onResume()...\tServiceConnection - onServiceConnected() - END");

        Log.d("[ ADCCanvasRegInfoExpListActivity ]",
              "onResume()...\tServiceConnection - registerCallback() - START");
        // A RemoteException here is printed and the method returns early, so the closing log line
        // is skipped, while the stored service reference stays set.
        try {
            ADCCanvasRegInfoExpListActivity.getRemoteService(activity)
                    .registerCallback(ADCCanvasRegInfoExpListActivity.getServiceCallback(activity));
        }
        catch (RemoteException re) {
            re.printStackTrace();
            return;
        }
        Log.d("[ ADCCanvasRegInfoExpListActivity ]",
              "onResume()...\tServiceConnection - registerCallback() - END");
    }

    @Override
    public final void onServiceDisconnected(ComponentName comp) {
        // Runs when the bound service goes away. Cleanup is left to the activity's
        // detachServiceCallback rather than done here.
        ADCCanvasRegInfoExpListActivity.detachServiceCallback(activity);
        Log.d("[ ADCGlowBoardClient - MainActivity ]",
              "onResume()...\tServiceConnection - onServiceDisconnected() - END");
    }
}
