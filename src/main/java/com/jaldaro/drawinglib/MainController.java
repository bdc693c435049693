/*
 * Keeps one shared controller that records the app's open activities, copies server settings into
 * static configuration and opens the drawing or play screen for a calling activity. The host sets
 * serverUrl, deviceType and canvasHandler, and usually the session token, before calling
 * startDrawing or startPlayer, because those values are copied into HttpConstants or Intent extras
 * when the call runs. The registered-activity list is filled by registerActivity and emptied by
 * finishAllActivities, returnToHome and unregisterActivity. The send-and-play and registerCanvas
 * paths check that GPS is on, on Android M and later, before handing work to canvasHandler; if it
 * is off, they show a dialog that offers the location settings.
 */
package com.jaldaro.drawinglib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;

import kr.co.jaldaro.serverutilities.connection.HttpConstants;

import unnamed.DialogHelper;
import unnamed.AppUtils2;
import unnamed.DrawUtils;
import unnamed.CacheConfig;
import unnamed.ImageCache;
import unnamed.LocationSettingsDialogListener;
import unnamed.PlayerControl;
import unnamed.StyledSpan;
import unnamed.ServerNetworkManager;
import unnamed.ServiceLocator;

/**
 * Process-wide singleton that tracks registered activities and launches the drawing and play
 * screens. Callers set serverUrl, deviceType and canvasHandler before using it.
 */
public final class MainController {
    private static MainController instance;
    /**
     * Kept in registration order; add does no duplicate check, and remove drops only the first
     * matching entry.
     */
    private ArrayList<Activity> activityStack;
    private ServerNetworkManager serverNetworkManager;
    private String sessionToken;
    public String serverUrl;
    public DeviceType deviceType;
    public PlayerControl canvasHandler;

    private MainController(){
        activityStack = new ArrayList<Activity>();
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized MainController getInstance(){
        if (instance == null){
            instance = new MainController();
        }
        return instance;
    }

    /**
     * Passing 0,0 to overridePendingTransition turns off the exit animation for each finished
     * activity; the list is cleared afterwards so no finished activity stays referenced.
     */
    public final void finishAllActivities(){
        for (Activity activity: activityStack) {
            activity.overridePendingTransition(0,0);
            activity.finish();
        }
        activityStack.clear();
    }

    /**
     * The activity must be a FragmentActivity, because of the cast used when the image cache is
     * created for the first time.
     */
    public final void startDrawing(Activity activity){
        ServiceLocator.initialize();
        ServiceLocator.setCacheLimit(50 * 1024 * 1024);
        serverNetworkManager = ServerNetworkManager.getInstance(activity);

        String contentDir;
        // The online edition uses a fixed content directory; otherwise AppUtils2.contentDir is
        // used. The download and accessories paths are built on top of it, so "appvendor/oe" gives
        // "appvendor/oe/download/accessories".
        if (AppUtils2.onlineEdition) {
            contentDir = "appvendor/oe";
        } else {
            contentDir = AppUtils2.contentDir;
        }
        DialogHelper.basePath = contentDir;
        DialogHelper.downloadPath = DialogHelper.basePath + "/download";
        DialogHelper.accessoriesPath = DialogHelper.downloadPath + "/accessories";
        System.out.println("set working sernt>>>>" + contentDir);

        HttpConstants.SERVER_URL = serverUrl;
        HttpConstants.commPath = this.deviceType == DeviceType.TYPE_CANVAS ? "player" : "comm";
        // Copies the field as it stands, so if setSessionToken was never called, APP_NAME is set
        // to null here.
        HttpConstants.APP_NAME = sessionToken;

        CacheConfig iCacheParams = new CacheConfig(activity,
                "apng_cache");
        iCacheParams.setMemoryCacheSizePercent(0.5f);
        iCacheParams.diskCacheEnabled = false;

        // The cache is built only once per process; later calls keep the existing store, so their
        // CacheConfig is ignored.
        if (AppUtils2.settingsStore == null)
        {
            AppUtils2.settingsStore = ImageCache.create(((FragmentActivity)activity).getSupportFragmentManager(), iCacheParams);
        }

        Intent intent = new Intent(activity, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        System.out.println("in start drawing>>>>>>>>>>>");
        // Any extras the caller was started with are passed on to HomeActivity unchanged.
        Bundle extras = activity.getIntent().getExtras();
        if(extras != null){
            intent.putExtras(extras);
        }
        activity.startActivityForResult(intent, 5);    //Drawing mode
    }

    /**
     * Each URI path gets its last extension swapped for ".gbf": "/x/pic.png" becomes "/x/pic.gbf",
     * and "/x/pic" becomes "/x/pic.gbf".
     */
    public final void sendAndPlaySilent(Activity activity, ArrayList<Uri> fileUris){
        ArrayList<String> urls = new ArrayList<String>();
        for (Uri uri : fileUris) {
            String path = uri.getPath();
            int dotIndex = path.lastIndexOf('.');
            path = (dotIndex >= 0 ? path.substring(0, dotIndex) : path) + ".gbf";
            urls.add(path);
        }

        System.out.println("in send and play silent>>>>>>>>>>>");
        // Unlike sendAndPlay, this path checks GPS on M and later even in the online edition.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            LocationManager service = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            boolean enabled = service.isProviderEnabled(LocationManager.GPS_PROVIDER);
            // When GPS is off, the span is dismissed and the settings dialog is shown, and nothing
            // is loaded; the caller has to call again once GPS is on.
            if (enabled == false) {
                StyledSpan.dismiss();
                showGpsDisabledAlert(activity);
                return;
            }
            System.out.println("in sendAndPlaySilent gps enabled now>>>>>>>>" + canvasHandler);
            if (canvasHandler != null) {
                canvasHandler.loadItems(urls, activity);
            }
        } else {
            if (canvasHandler != null) {
                canvasHandler.loadItems(urls, activity);
            }
        }
    }

    /**
     * Delegates with orientation 0.
     */
    public final synchronized void startPlayer(Activity activity, ArrayList<String> filePaths, boolean full_screen_play, boolean close_on_back){
        startPlayer(activity, filePaths, full_screen_play, close_on_back, 0);
    }

    /**
     * Runs the same service and cache setup as startDrawing, but does not change HttpConstants or
     * the content paths.
     */
    public final synchronized void startPlayer(Activity activity, ArrayList<String> filePaths, boolean full_screen_play, boolean close_on_back, int orientation){
        ServiceLocator.initialize();
        ServiceLocator.setCacheLimit(50 * 1024 * 1024);

        CacheConfig iCacheParams = new CacheConfig(activity, "apng_cache");
        iCacheParams.setMemoryCacheSizePercent(0.5f);
        iCacheParams.diskCacheEnabled = false;

        if (AppUtils2.settingsStore == null)
        {
            AppUtils2.settingsStore = ImageCache.create(((FragmentActivity)activity).getSupportFragmentManager(), iCacheParams);
        }

        Intent intent = new Intent(activity, PlayActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("full_screen_play", full_screen_play);
        intent.putExtra("close_on_back", close_on_back);
        // PlayActivity learns canvas mode only through this flag, so deviceType must be set before
        // this call.
        intent.putExtra("is_canvas", this.deviceType == DeviceType.TYPE_CANVAS);
        intent.putExtra("orientation", orientation);
        intent.putStringArrayListExtra("file_url", filePaths);
        activity.startActivityForResult(intent, 1);    //Play mode
    }

    /**
     * Updates HttpConstants straight away as well as the field that startDrawing copies from
     * later.
     */
    public final void setSessionToken(String token){
        this.sessionToken = token;
        HttpConstants.APP_NAME = token;
    }

    public final void sendAndPlay(ArrayList<String> urls, Activity activity){
        System.out.println("in send and play>>>>>>>>>>>");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The GPS check applies only on M and later outside the online edition; in every other
            // case the URLs go straight to canvasHandler, if it is set.
            if(!AppUtils2.onlineEdition){
                LocationManager service = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
                boolean enabled = service.isProviderEnabled(LocationManager.GPS_PROVIDER);
                if (enabled == false) {
                    StyledSpan.dismiss();
                    showGpsDisabledAlert(activity);
                    return;
                }
                if (canvasHandler != null) {
                    canvasHandler.loadItems(urls, activity);
                }
            } else {
                if (canvasHandler != null) {
                    canvasHandler.loadItems(urls, activity);
                }
            }
        } else {
            if (canvasHandler != null) {
                canvasHandler.loadItems(urls, activity);
            }
        }
    }

    /**
     * Finishes every registered activity except those whose class name contains
     * "CleverCanvasBaseActivity". Finished ones are gathered first and removed in a second loop,
     * because removing from the list inside the for-each would throw
     * ConcurrentModificationException.
     */
    public final void returnToHome(){
        ArrayList<Activity> activitiesToRemove = new ArrayList<Activity>();
        Activity baseActivity = null;
        for (Activity activity: activityStack) {
            String className = activity.getClass().getName();
            if (!className.contains("CleverCanvasBaseActivity")) {
                activity.overridePendingTransition(0, 0);
                activity.finish();
                activitiesToRemove.add(activity);
            } else {
                // If more than one activity matches, the last one in the list launches
                // HomeActivity.
                baseActivity = activity;
            }
        }
        for (Activity activity: activitiesToRemove)
        {
            activityStack.remove(activity);
        }

        Intent homeIntent = new Intent(baseActivity, HomeActivity.class);
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        baseActivity.startActivity(homeIntent);
    }

    public final void registerActivity(Activity activity){
        activityStack.add(activity);
    }

    /** A destroyed activity leaves the registry, which would otherwise keep it alive. */
    public final void unregisterActivity(Activity activity){
        activityStack.remove(activity);
    }

    /**
     * Follows the same GPS gate as sendAndPlay but calls attach instead of loadItems, and does not
     * dismiss StyledSpan before showing the alert.
     */
    public final void registerCanvas(Activity activity){
        System.out.println("in registerCanvas>>>>>>>>>>>");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(!AppUtils2.onlineEdition){
                LocationManager service = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
                boolean enabled = service.isProviderEnabled(LocationManager.GPS_PROVIDER);
                if (enabled == false) {
                    showGpsDisabledAlert(activity);
                    return;
                }
                if (canvasHandler != null) {
                    canvasHandler.attach(activity);
                }
            } else {
                if (canvasHandler != null) {
                    canvasHandler.attach(activity);
                }
            }
        } else {
            if (canvasHandler != null) {
                canvasHandler.attach(activity);
            }
        }
    }

    public void showGpsDisabledAlert(Activity activity) {
        System.out.println("in show gps disabled alert to user>>>>>>>>>>>>>>>>>>>>>>>>>>>");
        // A single listener handles both the settings button and the cancel button.
        LocationSettingsDialogListener listener = new LocationSettingsDialogListener(this, activity);
        // The dialog is kept in the static AppUtils2.alertDialog, so a later alert replaces the
        // earlier reference.
        AppUtils2.alertDialog = DialogHelper.createDialog(activity, activity.getString(R.string.dialog_warning_title),
                activity.getString(R.string.dialog_gps_off_content),
                activity.getString(R.string.dialog_settings), listener,
                activity.getString(R.string.dialog_cancel), listener);
        DialogHelper.showDialog(AppUtils2.alertDialog, activity.getWindow());
    }

    /**
     * Returns 0 when the aspect ratio (DrawUtils.aspectRatio) is below 1.0 and 1 otherwise, so 0.75 gives 0 and 1.0 gives 1.
     */
    public static int screenSizeClass() {
        return DrawUtils.aspectRatio < 1.0f ? 0 : 1;
    }

    public enum DeviceType {
        TYPE_NON_CANVAS,
        TYPE_CANVAS,
    }
}
