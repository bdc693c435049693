/*
 * Push notification wiring for one screen. from wraps an activity. register subscribes a
 * NotificationReceiver to four local broadcast actions and then starts the push service.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.jaldaro.drawinglib.service.PushNotificationService;

/**
 * Push notifications of a screen: register listens for the local broadcasts of the push services
 * (through NotificationReceiver, which tells the listener) and starts PushNotificationService,
 * which checks Play services and registers for push messages.
 */
public final class NotificationHost {
    public final Activity activity;
    public final Context context;
    public NotificationListener listener;
    /** Set by register; the owner unregisters it when it closes. */
    public BroadcastReceiver receiver;

    private NotificationHost(Activity activity) {
        this.activity = activity;
        // The activity also serves as the context for the broadcast manager and for starting the
        // service.
        this.context = activity;
    }

    public static NotificationHost from(Activity activity) {
        return new NotificationHost(activity);
    }

    public final void register() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("jaldaro.notification.recvd");
        filter.addAction("jaldaro.notification.registered");
        filter.addAction("jaldaro.notification.registration.error");
        filter.addAction("jaldaro.notification.googleservices.error");
        receiver = new NotificationReceiver(this);
        // LocalBroadcastManager delivers only broadcasts sent inside this app's process.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
        // Started after the receiver is registered, so broadcasts the service sends right away
        // already have a listener.
        context.startService(new Intent(context, PushNotificationService.class));
    }
}
