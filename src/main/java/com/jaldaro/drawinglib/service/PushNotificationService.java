/*
 * Keeps a saved GCM registration ID matched to the running app build. On each start it checks
 * Google Play services and broadcasts the error status locally if they are missing. Otherwise it
 * reads the ID and version code saved in the "GCM" preferences and treats the ID as absent when
 * the version differs. It then either starts GcmRegisterTask or broadcasts the saved ID.
 * saveRegistrationId writes the ID and the current version together, and that version is what the
 * later check compares against.
 */
package com.jaldaro.drawinglib.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import unnamed.AppUtils2;
import unnamed.GcmRegisterTask;

public final class PushNotificationService extends Service {

    // MARK: Instance Variables
    public String registrationId;
    public GoogleCloudMessaging gcm;
    public String senderId = "YOUR_GCM_SENDER_ID";

    /**
     * Both values go into one commit, so an ID is never saved without the build it was issued to.
     */
    public static void saveRegistrationId(PushNotificationService instance,Context context, String regId) {
        final SharedPreferences prefs = context.getSharedPreferences("GCM", Context.MODE_PRIVATE);
        int appVersion = getAppVersion(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("registration_id", regId);
        editor.putInt("appVersion", appVersion);
        editor.commit();
        AppUtils2.logDebug("Saving regId on app version " + appVersion);
    }

    /**
     * A failed lookup of this app's own package is rethrown unchecked, so callers get no fallback
     * version.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    public PushNotificationService() {
        super();
    }

    // MARK: Binding related methods
    @Override
    public final IBinder onBind(final Intent intent) {
        return null;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (gcm != null)
            gcm.close();
        stopSelf();
    }

    // MARK: Start command - do Google services verification
    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        AppUtils2.logDebug("in PushNotificationService start>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
        // Check device for Play Services APK. If check succeeds, proceed with GCM registration.
        int result = 1;
        int status = GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(this);
        // Any status but SUCCESS sets result to 0, which skips all registration work below;
        // listeners get the raw status under RESULT_CODE.
        if (status != ConnectionResult.SUCCESS) {
            result = 0;
            // send erroneous result in "RESULT_CODE" key to full screen activity
            Intent i = new Intent("jaldaro.notification.googleservices.error");
            i.putExtra("RESULT_CODE", status);
            LocalBroadcastManager.getInstance(this).sendBroadcast(i);
        }

        if (result != 0) {
            gcm = GoogleCloudMessaging.getInstance(this);
            SharedPreferences prefs = getSharedPreferences("GCM", Context.MODE_PRIVATE);
            String registrationId = prefs.getString("registration_id", "");
            if (registrationId.isEmpty()) {
                AppUtils2.logDebug("Registration not found.");
                registrationId = "";
            } else {
                // Check if app was updated; if so, it must clear registration ID
                int registeredVersion = prefs.getInt("appVersion", Integer.MIN_VALUE);
                int currentVersion = getAppVersion(this);
                // An ID survives only if its saved version equals the current one, and the
                // Integer.MIN_VALUE default makes an ID saved without a version stale. Example:
                // saved 12, current 13, so the ID is blanked and registration runs again.
                if (registeredVersion != currentVersion) {
                    AppUtils2.logDebug("App version changed.");
                    registrationId = "";
                }
            }
            this.registrationId = registrationId;
            AppUtils2.logDebug("ins start gcm>>>>>>>>>>>>>>>>>>" + registrationId);
            // An empty ID starts GcmRegisterTask with this service; a usable one is announced at
            // once with the ID under REG_ID.
            if (registrationId.isEmpty())
                new GcmRegisterTask(this).execute(null, null, null);
            else {
                // notify the full screen activity (if any) that device has been registered
                Intent i = new Intent("jaldaro.notification.registered");
                i.putExtra("REG_ID", registrationId);
                LocalBroadcastManager.getInstance(this).sendBroadcast(i);
            }
        }
        // START_STICKY lets the system restart the service after it is killed, which runs these
        // checks again.
        return START_STICKY;
    }
}
