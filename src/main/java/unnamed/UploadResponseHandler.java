/*
 * Handles the completion of the player screen's server requests, branching on invocation type:
 * scheduling templates, inserting a template, updating a template and uploading a file. A
 * successful upload saves the returned gallery data and calls updateTemplate on the same client. A
 * successful update with uploaded template ids calls inputContent on that client to schedule them.
 * A failure shows a network or generic toast. At a retryCount of 7, the stored cookie is cleared
 * and saved; in the update and upload branches this replaces the toast. The start, progress and
 * finish callbacks do nothing.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.jaldaro.drawinglib.PlayActivity;
import com.jaldaro.drawinglib.R;

import kr.co.jaldaro.serverutilities.connection.HttpConstants;
import kr.co.jaldaro.serverutilities.models.PrivateGalleryData;
import kr.co.jaldaro.serverutilities.models.UploadFile;

public final class UploadResponseHandler implements RequestCallback {

    private PlayActivity activity;

    public UploadResponseHandler(PlayActivity activity) {
        this.activity = activity;
    }

    /**
     * Neither the start of a request nor its progress needs handling; all the work happens in
     * onComplete.
     */
    @Override
    public final void onRequestStart(HttpConstants.INVOCATION_TYPE type, Object uploadProgress) {

    }

    @Override
    public final void onProgress(Object progress) {
    }

    @Override
    public final void onComplete(Object response, HttpConstants.INVOCATION_TYPE type, HttpConstants.EXECUTION_STATE status, ServerApiClient api2) {
        // For the schedule result, the progress indicator closes on any status. Success shows a
        // dialog whose button just dismisses it, and failure shows a short toast.
        if(type == HttpConstants.INVOCATION_TYPE.CC_ONLINE_SCHEDULE_TEMPLATES) {
            StyledSpan.dismiss();
            if(status == HttpConstants.EXECUTION_STATE.RESPONSE_SUCCESS) {
                DialogInterface.OnClickListener listener = new ScheduleSuccessDialogListener(this);
                AppUtils2.alertDialog = DialogHelper.createDialog(activity, activity.getString(R.string.dialog_success_title), activity.getString(R.string.dialog_template_schedule_completed_content), activity.getString(R.string.dialog_ok), listener, null, null);
                DialogHelper.showDialog(AppUtils2.alertDialog, activity.getWindow());
            } else {
                Toast.makeText(activity, activity.getString(R.string.online_mode_schedule_templates_error), Toast.LENGTH_SHORT).show();
            }
        } else {
            // An insert is handled only when it fails; a successful insert does nothing here.
            if(type == HttpConstants.INVOCATION_TYPE.INSERT_TEMPLATE) {
                if(status != HttpConstants.EXECUTION_STATE.RESPONSE_SUCCESS) {
                    // On failure, the pending upload list is emptied and the indicator closed. At
                    // retryCount 7 the cookie is also cleared and saved, and a toast still
                    // follows.
                    AppUtils2.uploadFiles.clear();
                    StyledSpan.dismiss();
                    if(DialogHelper.galleryData.retryCount == 7) {
                        DialogHelper.galleryData.cookie = null;
                        DialogHelper.saveGalleryData();
                    }
                    // NETWORK_ERROR gets its own message; every other non-success state gets the
                    // generic one.
                    if(status == HttpConstants.EXECUTION_STATE.NETWORK_ERROR) {
                        Toast.makeText(activity, activity.getString(R.string.toast_upload_failed_network_error_msg), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity, activity.getString(R.string.toast_upload_failed_generic_msg), Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                if(type == HttpConstants.INVOCATION_TYPE.UPDATE_TEMPLATE) {
                    // The update branch closes the indicator and empties the pending uploads for
                    // every status, before checking for success.
                    StyledSpan.dismiss();
                    AppUtils2.uploadFiles.clear();
                    if(status == HttpConstants.EXECUTION_STATE.RESPONSE_SUCCESS) {
                        // Scheduling needs at least one uploaded template id. The indicator is
                        // shown again while inputContent sends those ids with unitIdsToSchedule.
                        if(DialogHelper.galleryData.lastUploadedTemplateIds != null && DialogHelper.galleryData.lastUploadedTemplateIds.size() > 0) {
                            StyledSpan.show(activity, activity.getString(R.string.online_mode_scheduling_templates), activity.getWindow());
                            api2.inputContent(DialogHelper.galleryData.lastUploadedTemplateIds, DialogHelper.galleryData.unitIdsToSchedule, DialogHelper.galleryData);
                        } else {
                            Toast.makeText(activity, activity.getString(R.string.online_mode_upload_templates_error), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // At retryCount 7, only the cookie is cleared and saved, and no toast is
                        // shown.
                        if(DialogHelper.galleryData.retryCount == 7) {
                            DialogHelper.galleryData.cookie = null;
                            DialogHelper.saveGalleryData();
                        } else {
                            // Zero means no failed id is recorded; any other id is removed from
                            // the uploaded templates and then reset to 0.
                            int srcId = DialogHelper.galleryData.lastTemplateIdFailed;
                            if(srcId != 0) {
                                DialogHelper.galleryData.removeUploadedTemplate(srcId);
                                DialogHelper.galleryData.lastTemplateIdFailed = 0;
                            }
                            if(status != HttpConstants.EXECUTION_STATE.NETWORK_ERROR) {
                                Toast.makeText(activity, activity.getString(R.string.toast_upload_failed_generic_msg), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(activity, activity.getString(R.string.toast_upload_failed_network_error_msg), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } else {
                    // Upload success replaces the stored gallery data with the response and saves
                    // it before the update request reads it.
                    if (type == HttpConstants.INVOCATION_TYPE.UPLOAD_FILE) {
                        if (status == HttpConstants.EXECUTION_STATE.RESPONSE_SUCCESS) {
                            DialogHelper.galleryData = (PrivateGalleryData) response;
                            DialogHelper.saveGalleryData();
                            // The name comes from the first pending upload, so uploadFiles must
                            // not be empty here. Only the last extension is removed: photo.v2.png
                            // becomes photo.v2, and a name without a dot stays whole.
                            UploadFile file = AppUtils2.uploadFiles.get(0);
                            String displayName = file.uri.getLastPathSegment();
                            int dotIndex = displayName.lastIndexOf('.');
                            if (dotIndex != -1) {
                                displayName = displayName.substring(0, dotIndex);
                            }
                            file.displayName = displayName;
                            api2.updateTemplate(DialogHelper.galleryData, displayName, file.uploadId, file.retryCount);
                            // A completion notification is posted only while AppUtils2.cacheFlag
                            // is set.
                            if (AppUtils2.cacheFlag) {
                                NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
                                String packageName = activity.getPackageName();
                                // Tapping the notification reopens the app's launch activity, with
                                // pendingIndex as an extra. CLEAR_TOP with SINGLE_TOP delivers the
                                // intent to an existing instance brought to the top, instead of
                                // creating a new one.
                                Intent notificationIntent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
                                AppUtils2.pendingIndex = AppUtils2.defaultCount;
                                notificationIntent.putExtra("jaldaro.notification.click", AppUtils2.pendingIndex);
                                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                // FLAG_CANCEL_CURRENT cancels any earlier pending intent with
                                // request code 1, so only the newest extras are delivered.
                                PendingIntent intent = PendingIntent.getActivity(activity, 1, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                                String _nmessage = activity.getString(R.string.notification_upload_complete);
                                NotificationCompat.Builder builder = new NotificationCompat.Builder(activity).setSmallIcon(R.drawable.app_icon).setContentTitle(activity.getString(R.string.app_name)).setStyle(new NotificationCompat.BigTextStyle().bigText(_nmessage)).setContentText(_nmessage);
                                builder.setContentIntent(intent);
                                Notification notification = builder.build();
                                // The defaults are combined with OR so that lights, sound and
                                // vibration all apply; because pendingIndex is also the
                                // notification id, a later notify with the same value replaces
                                // this one.
                                notification.defaults = Notification.DEFAULT_LIGHTS;
                                notification.defaults = notification.defaults | Notification.DEFAULT_SOUND;
                                notification.defaults = notification.defaults | Notification.DEFAULT_VIBRATE;
                                notificationManager.notify(AppUtils2.pendingIndex, notification);
                            }
                        } else {
                            // Upload failure leaves the indicator and the pending list untouched.
                            // At retryCount 7 it clears and saves the cookie without a toast.
                            if (DialogHelper.galleryData.retryCount == 7) {
                                DialogHelper.galleryData.cookie = null;
                                DialogHelper.saveGalleryData();
                            } else {
                                if (status == HttpConstants.EXECUTION_STATE.NETWORK_ERROR) {
                                    Toast.makeText(activity, activity.getString(R.string.toast_upload_failed_network_error_msg), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(activity, activity.getString(R.string.toast_upload_failed_generic_msg), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onFinish(Object nsize) {

    }
}
