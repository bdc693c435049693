package com.jaldaro.drawinglib.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.jaldaro.drawinglib.MainController;
import com.jaldaro.drawinglib.R;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import unnamed.AppUtils2;
import unnamed.PlayerControl;

// MARK: Class details
/**
 * DESCRIPTION: GCM Intent Service that receives push notifications
 */
public class GCMIntentService extends IntentService {

    // MARK: Instance variable declarations
    private NotificationManager notificationManager;

    // MARK: Constructors
    public GCMIntentService() {
        super("GcmIntentService");
    }

    // MARK: Override functions
    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        String messageType = gcm.getMessageType(intent);
        AppUtils2.logDebug("in onHandleIntent>>>>>>>>>>>>>>>>>>>>>>>" + messageType + ":extras:" + extras);
        // Only a bundle with extras is handled, so an intent with no extras is never passed to
        // getMessageType's branches; getExtras returning null would throw here.
        if (!extras.isEmpty()) {
            // filter messages based on message type
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
                // send errors are ignored
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
                // deleted messages are ignored
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                // Post notification of received message.
                 // sample all the data in message
                for (String key : extras.keySet()) {
                    Object value = extras.get(key);
                    // Every extra is logged with its runtime class, so a null value in the bundle
                    // throws at value.toString().
                    Log.d("GCMIntentService", String.format("%s %s (%s)", key, value.toString(), value.getClass().getName()));
                }
                 // get template id and key from incoming gcm bundle
                 // key "cct_delete" tells that the template was removed
                int templateId = Integer.parseInt(extras.getString("templateid"));
                String key = extras.getString("key");

                // show the broadcast on the app if it is running
                Intent i = new Intent("jaldaro.notification.recvd");
                i.putExtra("key", key);
                i.putExtra("templateid", templateId); // int

                // Local broadcast stays inside this process, so only receivers registered in the
                // running app see it; nothing is delivered when the app is not running.
                LocalBroadcastManager.getInstance(this).sendBroadcast(i);

                // display notification in tray
                String message = this.getString(
                        key.equalsIgnoreCase("cct_delete") ? R.string.notification_template_removed : R.string.notification_template_updated);

                notificationManager = (NotificationManager) this.getSystemService(android.content.Context.NOTIFICATION_SERVICE);

                // fall back to the launcher intent when the player gives none
                String packageName = this.getPackageName();
                PlayerControl player = MainController.getInstance().canvasHandler;
                Intent launchIntent = player != null ? player.getLaunchIntent() : null;
                if (launchIntent == null)
                    launchIntent = this.getPackageManager().getLaunchIntentForPackage(packageName);
                // The notification id and the click extra both take the current sampleCount, so a
                // new message with the same count replaces the previous tray entry.
                AppUtils2.pendingIndex = AppUtils2.sampleCount;
                // CLEAR_TOP with SINGLE_TOP reuses a running activity at the top of the stack
                // instead of stacking a new one.
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                launchIntent.putExtra("jaldaro.notification.click", AppUtils2.pendingIndex);

                // Request code is always 1 and FLAG_CANCEL_CURRENT drops the earlier
                // PendingIntent, so only the newest notification carries a live click intent.
                PendingIntent intent1 = PendingIntent.getActivity(this, 1, launchIntent, PendingIntent.FLAG_CANCEL_CURRENT);

                android.support.v4.app.NotificationCompat.Builder builder = new android.support.v4.app.NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.app_icon)
                        .setContentTitle(this.getString(R.string.app_name) + this.getString(R.string.notification_title_2))
                        .setStyle(new android.support.v4.app.NotificationCompat.BigTextStyle()
                                .bigText(message))
                        .setContentText(message)
                        .setOnlyAlertOnce(true);

                builder.setContentIntent(intent1);
                Notification n = builder.build();
                // Lights, sound and vibrate are set after build, replacing any defaults the
                // builder set.
                n.defaults = Notification.DEFAULT_LIGHTS;
                n.defaults |= Notification.DEFAULT_SOUND;
                n.defaults |= Notification.DEFAULT_VIBRATE;

                notificationManager.notify(AppUtils2.pendingIndex, n);
            }
        }

        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GCMBroadcastReceiver.completeWakefulIntent(intent);
    }
}
