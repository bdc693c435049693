/*
 * Takes files shared into the app and sends them on. onCreate either waits for a session through
 * ServerNetworkManager or opens a FilePicker on the share intent, and chosen files go to
 * AppUtils2.shareMediaFiles. Paths handed to loadItems either register a canvas or open
 * RegSendAndPlayActivity. Server replies arrive in onComplete, which branches on the invocation
 * type and chains the next request. The flags uploadTemplateAfterLogin and scheduleAfterUpload
 * carry what an upload was for from onActivityResult to the UPDATE_TEMPLATE reply. Gallery data,
 * upload lists and modes sit in static fields of DialogHelper and AppUtils2.
 */
package kr.co.jaldaro.Utility;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.jaldaro.drawinglib.MainController;
import com.kbeanie.multipicker.api.FilePicker;
import com.kbeanie.multipicker.api.callbacks.FilePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenFile;
import com.kbeanie.multipicker.utils.IntentUtils;

import java.util.ArrayList;
import java.util.List;

import kr.co.jaldaro.application.ADCGlowBoardApplication;
import kr.co.jaldaro.registration.RegSendAndPlayActivity;
import kr.co.jaldaro.serverutilities.connection.HttpConstants;
import kr.co.jaldaro.serverutilities.models.CanvasDevice;
import kr.co.jaldaro.serverutilities.models.PrivateGalleryData;
import kr.co.jaldaro.serverutilities.models.UploadFile;

import unnamed.AppConfig;
import unnamed.ShareRequestCallback;
import unnamed.ShareDialogDismissListener;
import unnamed.ShareDialogCancelListener;
import unnamed.AppLog;
import unnamed.StyledSpan;
import unnamed.ServerNetworkManager;
import unnamed.DialogHelper;
import unnamed.ServerApiClient;
import unnamed.RequestCallback;
import unnamed.ShareCompleteCallback;
import unnamed.PlayerControl;
import unnamed.CanvasRegistrar;
import unnamed.AppUtils2;

/**
 * 공유 인텐트로 전달된 파일을 선택해 처리하는 액티비티
 */

public class ShareActivity extends AppCompatActivity
        implements RequestCallback, FilePickerCallback, PlayerControl {
    /**
     * Set from the launching intent only when both its type and action are non-null; otherwise
     * both stay null.
     */
    private String mimeType, action;

    /**
     * awaitingSendResult is set by sendPaths and consumed by the 202 branch of onActivityResult.
     * The other two flags are set before an upload, and each is reset to false when the
     * UPDATE_TEMPLATE reply reads it, so one upload triggers at most one follow-up request.
     */
    private boolean awaitingSendResult, uploadTemplateAfterLogin, scheduleAfterUpload;
    /**
     * Held only when onCreate found no gallery data and had to request the client policy.
     */
    private ServerNetworkManager sessionTask;
    /**
     * Read and changed only through the static helpers nextAttempt and resetAttempts.
     */
    private int attemptCount;

    /**
     * Builds the picker intent from this activity's own launch intent so the picker resolves the
     * shared content; results come back through onFilesChosen or onError.
     */
    private void launchFilePicker() {
        FilePicker filePicker = new FilePicker(this);
        filePicker.setFilePickerCallback(this);
        filePicker.submit(IntentUtils.getPickerIntentForSharing(getIntent()));
    }

    /**
     * Drops the stored cookie and saves the gallery data, so later code sees no session; loadItems
     * then registers a canvas instead of sending when canvasMode is 1. The method ends with
     * finish, so callers return right after it.
     */
    private void handleSessionExpired() {
        DialogHelper.galleryData.cookie = null;
        DialogHelper.saveGalleryData();
        Toast.makeText(this, getString(R.string.session_expired), Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Returns true only when both coarse location and external storage reading are granted; if
     * either is missing it returns false.
     */
    public static boolean hasStoragePermissions(ShareActivity activity) {
        int locationPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION);
        int storagePermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
        return locationPermission == PackageManager.PERMISSION_GRANTED && storagePermission == PackageManager.PERMISSION_GRANTED;
    }
    
    /**
     * Asks for both permissions under request code 0, the code onRequestPermissionsResult handles.
     * Storage is first in the array, so grantResults[0] there is the storage result.
     */
    public static void requestStoragePermissions(ShareActivity activity) {
        ActivityCompat.requestPermissions(activity,
                new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION},
                0);
    }

    /**
     * These static entry points let code outside this class reach the private instance methods
     * launchFilePicker and waitForSession.
     */
    public static void openFilePicker(ShareActivity activity) {
        activity.launchFilePicker();
    }

    public static void startSessionWait(ShareActivity activity, ServerNetworkManager serverTask) {
        activity.waitForSession(serverTask);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Closes other activities tracked by MainController before this one shows, and the zero
        // transition keeps the switch free of animation; onPause repeats the zero transition.
        MainController.getInstance().finishAllActivities();
        overridePendingTransition(0, 0);

        // 설정값 초기화 Activity 바인딩
        AppUtils2.initialize(this);
        DialogHelper.initialize(this);

        // Registers this activity as the controller's canvas handler; sendPaths checks this field
        // to choose between sendAndPlay and startPlayer.
        MainController.getInstance().canvasHandler = this;

        if (DialogHelper.galleryData == null) {
            DialogHelper.initGalleryData();
        }

        if (getIntent() != null) {
            if(getIntent().getType() != null && getIntent().getAction() != null) {
                mimeType = getIntent().getType();
                action = getIntent().getAction();
                Log.i("ShareActivity", "onCreate: Action: " + action + " Type: " + mimeType);
            }
        }

        // initGalleryData above runs first, so the policy request happens only if gallery data is
        // still null after it; otherwise the picker opens at once.
        if (DialogHelper.galleryData == null) {
            sessionTask = ServerNetworkManager.getInstance((Context) this);
            waitForSession(sessionTask);
        } else
            launchFilePicker();
    }

    /**
     * Pre-increments, so the first call after a reset returns 1 and the next returns 2.
     */
    public static int nextAttempt(ShareActivity shareActivity) {
        return ++shareActivity.attemptCount;
    }


    /**
     * Sets the counter to 0 and returns the new value, 0.
     */
    public static int resetAttempts(ShareActivity shareActivity, int i) {
        shareActivity.attemptCount = 0;
        return shareActivity.attemptCount;
    }


    /**
     * Starts the client policy request; ShareRequestCallback receives both this activity and the
     * same manager.
     */
    private void waitForSession(final ServerNetworkManager serverTask) {
        serverTask.requestClientPolicy(new ShareRequestCallback(this, serverTask));
    }

    /**
     * Picker errors are ignored, so the activity stays open with nothing chosen.
     */
    @Override
    public void onError(String s) {
    }

    /**
     * Copies the picker's list into a new ArrayList and passes it on with a ShareCompleteCallback
     * bound to the controller and this activity.
     */
    @Override
    public void onFilesChosen(List<ChosenFile> list) {
        AppLog.debug("ShareActivity","on file chosed>>>>>>>" + list);
        final ArrayList<ChosenFile> files = new ArrayList<ChosenFile>();
        files.addAll(list);
        final MainController mainController = MainController.getInstance();
        // Marks a load as in progress in shared state; the 1001 branch of onActivityResult clears
        // it when canvasMode is not 1.
        AppUtils2.loadingFlag = true;
        ShareCompleteCallback shareComplete = new ShareCompleteCallback(mainController, this);
        AppUtils2.shareMediaFiles(this, false, files, shareComplete);
    }

    @Override
    public void onPause() {
        super.onPause();
        overridePendingTransition(0, 0);
    }

    /**
     * Playback and event hooks from PlayerControl and RequestCallback are left empty here, and
     * getLaunchIntent returns null.
     */
    @Override
    public final Intent getLaunchIntent() {
        return null;
    }

    @Override
    public final void attach(Activity newEvent) {
    }

    @Override
    public final void detach(Activity oldEvent) {
    }

    @Override
    public final void handleResult(Activity activity, int status, String message) {
    }

    @Override
    public final void setValue(String name, int progress) {
    }

    @Override
    public final void onProgress(Object result) {
    }

    /**
     * Receives the paths to send and the activity that should own the follow-up screen.
     */
    @Override
    public final void loadItems(ArrayList<String> paths, Activity activity) {
        Log.d("ShareActivity", "sendAndPlay()... START ");

        int count = paths.size();

        // An empty list means there is no device data, so only a toast is shown and nothing is
        // sent.
        if (count > 0) {
            for (int i = 0; i < count; i++)
                Log.d("ShareActivity", "sendAndPlay() - paths [ " + i + " ] - value : " + paths.get(i));

            // With no cookie and canvasMode 1, the canvas is registered first instead of sending.
            // DialogHelper.galleryData must be non-null here.
            if (DialogHelper.galleryData.cookie == null && AppUtils2.canvasMode == 1)
                CanvasRegistrar.register(activity, AppUtils2.lastPath, AppConfig.googlePushNotification);
            else {
                Log.d("ShareActivity", "sendAndPlay() - RegSendAndPlayActivity 실행");

                // Passes the paths under ADCGlowBoardApplication.UPDATE_LIST_ACTION. canvas_mode
                // is added only when the mode is 1, so in any other mode the receiver gets no such
                // extra.
                Intent intent = new Intent(getApplicationContext(), RegSendAndPlayActivity.class);

                intent.putExtra("is_send_play",true);

                if (AppUtils2.canvasMode == 1)
                    intent.putExtra("canvas_mode", AppUtils2.canvasMode);
                intent.putExtra("orientation",MainController.getInstance().screenSizeClass());
                intent.putStringArrayListExtra(ADCGlowBoardApplication.UPDATE_LIST_ACTION, paths);

                // Request code 1001 is the code onActivityResult here handles when the passed
                // activity is this one; in canvas mode 1 that branch reads the updatelist and
                // units extras.
                activity.startActivityForResult(intent, 1001);
            }
        } else {
            Log.d("ShareActivity", "sendAndPlay() - 등록된 디바이스 정보가 없다. 컨텐츠 전송 진행 못한다.");

            DialogHelper.showToast(ShareActivity.this, getString(R.string.device_not_found), Toast.LENGTH_SHORT);
        }

        Log.d("ShareActivity", "sendAndPlay()... END ");
    }

    @Override
    public final void play() { }

    @Override
    public final void pause2() { }

    @Override
    public final void stop() { }

    @Override
    public final void next() { }

    @Override
    public final void previous() { }

    @Override
    public final void refreshView() {
    }

    @Override
    public final void onRequestStart(HttpConstants.INVOCATION_TYPE invocationType, Object o) {
    }
    
    /**
     * Dispatches on invocationType across five server call types, and any other type is ignored.
     * whatCame carries PrivateGalleryData for LOGIN and UPLOAD_FILE successes, and api is used to
     * send the chained request.
     */
    @Override
    public final void onComplete(Object whatCame, HttpConstants.INVOCATION_TYPE invocationType, HttpConstants.EXECUTION_STATE result, ServerApiClient api) {
        if (invocationType == HttpConstants.INVOCATION_TYPE.LOGIN) {
            if (result == HttpConstants.EXECUTION_STATE.RESPONSE_SUCCESS) {
                DialogHelper.galleryData = (PrivateGalleryData) whatCame;
                DialogHelper.saveGalleryData();
                Toast.makeText(ShareActivity.this, getString(R.string.session_check_success), Toast.LENGTH_SHORT).show();
                // An unregistered device is registered with the stored path and the device MAC; in
                // that case the progress view stays up, and it is dismissed only when no
                // registration is needed.
                if (!DialogHelper.galleryData.isDeviceRegistered)
                    api.registerDevice(DialogHelper.galleryData, AppUtils2.lastPath, DialogHelper.getDeviceMac(this));
                else
                    StyledSpan.dismiss();
            } else {
                StyledSpan.dismiss();
                
                // A network error and any other failure get different messages.
                Toast.makeText(ShareActivity.this,
                        getString(result == HttpConstants.EXECUTION_STATE.NETWORK_ERROR
                                ? R.string.session_error_network : R.string.session_error_unknown),
                                Toast.LENGTH_SHORT).show();
                            
                // A stored retryCount equal to 7 takes the session-expired path, which clears the
                // cookie; any other count just finishes.
                if (DialogHelper.galleryData.retryCount == 7)
                    handleSessionExpired();
                else
                    finish();
            }
            
        } else if (invocationType == HttpConstants.INVOCATION_TYPE.CC_ONLINE_SEND_TO_STORAGE) {
            // On success, a confirmation dialog with a dismiss listener is shown and the method
            // returns before finish. On failure, a toast is shown and the activity finishes.
            StyledSpan.dismiss();
            if (result == HttpConstants.EXECUTION_STATE.RESPONSE_SUCCESS) {
                AppUtils2.alertDialog = DialogHelper.createDialog(this,
                        getString(R.string.popup_title), getString(R.string.popup_content_canvas_send), getString(R.string.confirm_yes),
                        new ShareDialogDismissListener(this), null, null);

                DialogHelper.showDialog(AppUtils2.alertDialog, getWindow());
                return;
            } else
                Toast.makeText(this, getString(R.string.failed_to_send), Toast.LENGTH_SHORT).show();
            finish();
        } else if (invocationType == HttpConstants.INVOCATION_TYPE.CC_ONLINE_SCHEDULE_TEMPLATES) {
            // Follows the same pattern as the storage branch, with the schedule message and a
            // cancel listener on the dialog.
            StyledSpan.dismiss();
            if (result == HttpConstants.EXECUTION_STATE.RESPONSE_SUCCESS) {
                AppUtils2.alertDialog = DialogHelper.createDialog(this,
                        getString(R.string.popup_title), getString(R.string.popup_content_canvas_schedule), getString(R.string.confirm_yes),
                        new ShareDialogCancelListener(this), null, null);

                DialogHelper.showDialog(AppUtils2.alertDialog, getWindow());
                return;
            } else
                Toast.makeText(this, getString(R.string.failed_to_schedule), Toast.LENGTH_SHORT).show();
            finish();
        } else if (invocationType == HttpConstants.INVOCATION_TYPE.UPDATE_TEMPLATE) {
            StyledSpan.dismiss();
            // The upload queue is emptied on every UPDATE_TEMPLATE reply, success or failure.
            AppUtils2.uploadFiles.clear();
            if (result == HttpConstants.EXECUTION_STATE.RESPONSE_SUCCESS) {
                // This flag is set by the 202 branch of onActivityResult for userType 7 in canvas
                // mode 1. The saved template IDs are then sent to storage; with a null or empty ID
                // list the send is reported as failed.
                if (uploadTemplateAfterLogin) {                    uploadTemplateAfterLogin = false;
                    if (DialogHelper.galleryData.lastUploadedTemplateIds != null
                            && DialogHelper.galleryData.lastUploadedTemplateIds.size() > 0) {
                        StyledSpan.show(this, getString(R.string.moving_to_storage), getWindow());
                        api.sendToStorage(DialogHelper.galleryData.lastUploadedTemplateIds, DialogHelper.galleryData);
                        return;
                    } else {
                        Toast.makeText(this, getString(R.string.failed_to_send), Toast.LENGTH_SHORT).show();
                    }
                } else if (scheduleAfterUpload) {                    scheduleAfterUpload = false;
                    // This flag is set by a 1001 RESULT_OK. The uploaded template IDs are
                    // scheduled onto the unitIdsToSchedule list built in onActivityResult; a null
                    // or empty ID list reports the scheduling as failed.
                    if (DialogHelper.galleryData.lastUploadedTemplateIds != null
                            && DialogHelper.galleryData.lastUploadedTemplateIds.size() > 0) {
                        StyledSpan.show( this, getString(R.string.to_schedule), getWindow());
                        api.inputContent(
                                DialogHelper.galleryData.lastUploadedTemplateIds,
                                DialogHelper.galleryData.unitIdsToSchedule, DialogHelper.galleryData);
                        return;
                    } else
                        Toast.makeText(this, getString(R.string.failed_to_schedule_upload), Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(this, getString(R.string.upload_complete), Toast.LENGTH_SHORT).show();
            } else { // FAILED
                // As in LOGIN, a retryCount of 7 takes the session-expired path, which finishes on
                // its own, hence the return.
                if (DialogHelper.galleryData.retryCount == 7) {
                    handleSessionExpired();
                    return;
                } else {
                    // 업로드 실패시 템플릿리스트에서 뺀다
                    int failedId = DialogHelper.galleryData.lastTemplateIdFailed;
                    // Zero marks that no template failed, so only a non-zero ID is removed from
                    // the uploaded list, and the ID is then reset to 0.
                    if (failedId != 0) {
                        DialogHelper.galleryData.removeUploadedTemplate(failedId);
                        DialogHelper.galleryData.lastTemplateIdFailed = 0;
                    }
                    Toast.makeText(ShareActivity.this,
                            result == HttpConstants.EXECUTION_STATE.NETWORK_ERROR
                                    ? getString(R.string.can_not_proceed_network) : getString(R.string.can_not_proceed_unknown),
                            Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        } else if (invocationType == HttpConstants.INVOCATION_TYPE.UPLOAD_FILE) {
            // Replaces and persists the shared gallery data with the server's reply before
            // anything below reads it.
            if (result == HttpConstants.EXECUTION_STATE.RESPONSE_SUCCESS) {
                DialogHelper.galleryData = (PrivateGalleryData) whatCame;
                // 쿠키값 스태틱으로 만듦
                DialogHelper.saveGalleryData();

                // Only the first queued file is handled per reply, so uploadFiles must be
                // non-empty here.
                UploadFile f = AppUtils2.uploadFiles.get(0);
                String displayName = f.uri.getLastPathSegment();
                // Strips the last extension from the URI's last path segment: photo.png becomes
                // photo, a.b.c becomes a.b, and a name without a dot is kept whole.
                int idx = displayName.lastIndexOf('.');
                displayName = idx != -1 ? displayName.substring(0, idx) : displayName;
                f.displayName = displayName;
                // Passes the display name, the upload ID and the file's own retry count to the
                // template update; the UPDATE_TEMPLATE branch above clears uploadFiles when such a
                // reply arrives.
                api.updateTemplate(DialogHelper.galleryData, f.displayName, f.uploadId, f.retryCount);

                // A completion notification is posted only when cacheFlag is set, and tapping it
                // opens the app's launch activity.
                if(AppUtils2.cacheFlag) {
                    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    String notificationBody = getString(R.string.complete_msg);
                    String pak = getPackageName();
                    Intent gotoAppIntent;
                    gotoAppIntent = getPackageManager().getLaunchIntentForPackage(pak);
                    // The same value serves as both the notify ID and the extra, so a later
                    // notification with the same defaultCount replaces this one.
                    AppUtils2.pendingIndex = AppUtils2.defaultCount;
                    gotoAppIntent.putExtra("jaldaro.notification.click", AppUtils2.pendingIndex);
                    gotoAppIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                    // FLAG_CANCEL_CURRENT with request code 1 cancels any earlier pending intent
                    // of this kind, so the newest extra is the one delivered.
                    PendingIntent intent = PendingIntent.getActivity(this, 1, gotoAppIntent, PendingIntent.FLAG_CANCEL_CURRENT);

                    NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                            .setSmallIcon(R.drawable.icon_whole)
                            .setContentTitle(getString(R.string.app_name))
                            .setStyle(new NotificationCompat.BigTextStyle()
                                    .bigText(notificationBody))
                            .setContentText(notificationBody);
                    builder.setContentIntent(intent);
                    Notification n = builder.build();
                    // The assignment overwrites any defaults the builder set, then sound and
                    // vibration are OR-ed in, giving lights, sound and vibration.
                    n.defaults = Notification.DEFAULT_LIGHTS;
                    n.defaults |= Notification.DEFAULT_SOUND;
                    n.defaults |= Notification.DEFAULT_VIBRATE;
                    notificationManager.notify(AppUtils2.pendingIndex, n);
                }
            } else {
                // A failed upload drops the whole queue before the session check.
                AppUtils2.uploadFiles.clear();
                if (DialogHelper.galleryData.retryCount == 7) {
                    handleSessionExpired();
                    return;
                } else {
                    Toast.makeText(ShareActivity.this,
                            result == HttpConstants.EXECUTION_STATE.NETWORK_ERROR
                                    ? getString(R.string.can_not_proceed_network) : getString(R.string.can_not_proceed_unknown),
                            Toast.LENGTH_SHORT).show();
                }
                finish();
            }
        }
    }
    
    @Override
    public final void onFinish(Object o) {}
    
    /**
     * Three request codes are handled, and any other returns at once. The trailing finish is
     * reached only from the 1001 branch outside canvas mode and from a 202 result that is not
     * RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Sends the shared selected URIs straight to sendAndPlaySilent and returns without
        // finishing.
        if (requestCode == AppUtils2.defaultRequestCode) {
            ArrayList<Uri> list = AppUtils2.selectedUris;
            MainController.getInstance().sendAndPlaySilent(this, list);
            return;
        } else if (requestCode == 1001) {
            // In canvas mode 1, RESULT_OK schedules an upload and the result code -7 takes the
            // session-expired path; any other result finishes the activity.
            if (AppUtils2.canvasMode == 1) {
                if (resultCode == RESULT_OK) {
                    scheduleAfterUpload = true;
                    ArrayList<String> urls = intent.getStringArrayListExtra("updatelist");
                    ArrayList<String> selectedUnits = intent.getStringArrayListExtra("units");
                    // 디바이스 아이디 추출
                    DialogHelper.galleryData.unitIdsToSchedule = new ArrayList<Integer>();
                    // Each unit entry is split at its first '-'. For 'Lobby - 00:11', the part
                    // after the dash, '00:11', is matched against each device's unitMac, and the
                    // first match adds that device's unitId.
                    for (String selectedUnit : selectedUnits) {
                        String n = selectedUnit.substring(0, selectedUnit.indexOf('-')).trim();
                        String m = selectedUnit.substring(selectedUnit.indexOf('-') + 1).trim();
                        for (int k = 0; k < DialogHelper.galleryData.canvasDevices.size(); k++) {
                            CanvasDevice device = DialogHelper.galleryData.canvasDevices.get(k);
                            if (device.unitMac.equals(m)) {
                                DialogHelper.galleryData.unitIdsToSchedule.add(device.unitId);
                                break;
                            }
                        }
                    }

                    ArrayList<Uri> list = new ArrayList<Uri>();
                    for (String url : urls)
                        list.add(Uri.parse(url));
                    // Uploads the returned URLs as URIs, with this activity as both context and
                    // callback; scheduleAfterUpload, set above, is read in the UPDATE_TEMPLATE
                    // branch of onComplete.
                    AppUtils2.uploadFiles(list, this, this);
                    return;
                } else if (resultCode == -7) {
                    handleSessionExpired();
                    DialogHelper.showToast(this, getString(R.string.session_timeout_retry), Toast.LENGTH_SHORT);
                    return;
                } else {
                    finish();
                    return;
                }
            } else
                AppUtils2.loadingFlag = false;
        } else if (requestCode == 202 && awaitingSendResult) {
            // The flag is cleared first, so a repeated 202 result is ignored until sendPaths sets
            // it again.
            awaitingSendResult = false;
            if (resultCode == RESULT_OK) {
                ArrayList<Uri> list = AppUtils2.selectedUris;
                ArrayList<String> paths = new ArrayList<String>();
                // Builds one .gbf path per selected URI, in the same order, from the URI's path
                // component.
                for (Uri u : list) {
                    String path = u.getPath();
                    int lastDot = path.lastIndexOf('.');
                    // Swaps the extension for ".gbf": "/a/b.png" becomes "/a/b.gbf"; a path with
                    // no dot gets ".gbf" appended.
                    path = (lastDot != -1 ? path.substring(0, lastDot) : path) + ".gbf";
                    paths.add(path);
                }

                // Only a logged-in session with userType 7 in canvas mode 1 uploads the original
                // URIs and sets uploadTemplateAfterLogin; every other case sends the .gbf paths
                // through sendPaths.
                if (DialogHelper.galleryData != null
                        && DialogHelper.galleryData.cookie != null) {
                    if (DialogHelper.galleryData.userType == 7) {
                        if (AppUtils2.canvasMode == 1) {
                            uploadTemplateAfterLogin = true;
                            AppUtils2.uploadFiles(list, ShareActivity.this, ShareActivity.this);
                        } else
                            sendPaths(paths);
                    } else
                        sendPaths(paths);
                } else
                    sendPaths(paths);
                // Returns without finishing, so the activity stays open for the send or upload
                // replies.
                return;
            }
        } else
            return;
        finish();
    }

    /**
     * Does nothing when the controller is null. With a canvas handler, it sets awaitingSendResult
     * for the 202 result and calls sendAndPlay. Without one, it shows a not-connected notice and
     * starts the local player with the paths.
     */
    private void sendPaths(ArrayList<String> paths) {
        MainController controller = MainController.getInstance();
        if (controller != null) {
            if (controller.canvasHandler != null) {
                awaitingSendResult = true;
                controller.sendAndPlay(paths, ShareActivity.this);
            } else {
                StyledSpan.show(this, getString(R.string.canvas_not_connected), getWindow());
                controller.startPlayer(this, paths, true, false);
            }
        }
    }


    /**
     * Only request code 0 is handled, the code requestStoragePermissions uses.
     */
    @Override
    public void onRequestPermissionsResult(int resCode, String[] permissions, int[] grantResults) {
        switch (resCode) {
            case 0: {
                // Only the first grant result is checked, which is the storage result for
                // requestStoragePermissions; an empty array from an interrupted request finishes
                // the activity.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.i("CHOUL", "OK 허용죔");
                    launchFilePicker();
                }
                else{
                    Log.w("CHOUL", "FAIL 허용거부 : 종료 ");
                    finish();
                }
            }
        }
    }
}
