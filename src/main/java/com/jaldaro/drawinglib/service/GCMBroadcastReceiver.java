/*
 * onReceive forwards the same intent, extras kept, to GCMIntentService of this app's own package
 * and reports the broadcast as handled.
 */
package com.jaldaro.drawinglib.service;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Receives the push messages that Google's service delivers (com.google.android.c2dm.intent.RECEIVE) and hands
 * each to GCMIntentService under a wake lock, which the service releases when it is done.
 */
public class GCMBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Built from this app's own package name, so the intent can only start the service inside
        // this app.
        ComponentName service = new ComponentName(context.getPackageName(), GCMIntentService.class.getName());
        // setComponent returns the intent it changed, so the original extras reach the service;
        // the wake lock is held until the service completes that intent.
        startWakefulService(context, intent.setComponent(service));
        // Sets the result of an ordered broadcast to OK.
        setResultCode(Activity.RESULT_OK);
    }
}
