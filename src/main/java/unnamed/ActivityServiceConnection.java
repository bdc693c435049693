/*
 * Connects the activity to a bound service. On connection it wraps the raw binder with
 * GlowBoardConMgrStub.asInterface, stores it in the activity, and then registers the activity's
 * update callback through it. On disconnection it asks the activity to release the stored binder.
 * The binder and the callback both live in RegSendAndPlayActivity and are reached through its
 * static accessors, so this class holds only the activity reference.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import kr.co.jaldaro.registration.RegSendAndPlayActivity;

public final class ActivityServiceConnection implements ServiceConnection {
    private RegSendAndPlayActivity activity;

    public ActivityServiceConnection(RegSendAndPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        Log.d("[ RegSendAndPlayActivity ]", "onResume()...\tServiceConnection - onServiceConnected() - START");
        // The binder is stored before registerCallback, because getServiceBinder reads it back on the
        // next line.
        RegSendAndPlayActivity.setServiceBinder(this.activity, GlowBoardConMgrStub.asInterface(iBinder));
        Log.d("[ RegSendAndPlayActivity ]", "onResume()...\tServiceConnection - onServiceConnected() - END");
        Log.d("[ RegSendAndPlayActivity ]", "onResume()...\tServiceConnection - registerCallback() - START");
        try {
            // If the remote call fails, the trace is printed and the method returns before the END
            // log. The binder stays stored, but no callback is registered.
            RegSendAndPlayActivity.getServiceBinder(this.activity).registerCallback(RegSendAndPlayActivity.getUpdateCallback(this.activity));
        } catch (RemoteException e) {
            e.printStackTrace();
            return;
        }
        Log.d("[ RegSendAndPlayActivity ]", "onResume()...\tServiceConnection - registerCallback() - END");
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        Log.d("[ RegSendAndPlayActivity ]", "onResume()...\tServiceConnection - onServiceDisconnected : unregisterCallback() - START");
        RegSendAndPlayActivity.releaseServiceBinder(this.activity);
        Log.d("[ ADCGlowBoardClient - MainActivity ]", "onResume()...\tServiceConnection - onServiceDisconnected() - END");
    }
}
