/*
 * Receives notification-service events for the home screen. A services error shows a warning whose
 * only button exits the activity. Registration stores the path and checks the stored policy
 * against the current country code, and a registration failure shows the failed dialog. A received
 * notification sets the recent flag.
 */
package unnamed;

import android.content.DialogInterface;

import com.jaldaro.drawinglib.HomeActivity;
import com.jaldaro.drawinglib.R;

public final class PlayServicesCallback implements NotificationListener {

    /**
     * Package-visible so that ExitDialogListener2 can finish this activity.
     */
    final HomeActivity activity;

    public PlayServicesCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGoogleServicesError() {
        DialogInterface.OnClickListener listener = new ExitDialogListener2(this);
        AppUtils2.alertDialog = DialogHelper.createDialog(activity, activity.getString(R.string.dialog_warning_title), activity.getString(R.string.common_google_play_services_install_text), activity.getString(R.string.dialog_ok_button), listener, null, null);
        DialogHelper.showDialog(AppUtils2.alertDialog, activity.getWindow());
    }

    @Override
    public final void onRegistered(String filePath) {
        AppUtils2.lastPath = filePath;
        // A policy with no language code takes the current country code; if the codes differ,
        // ignoring case, the policy is dropped.
        if(DialogHelper.galleryData.policy != null) {
            if(DialogHelper.galleryData.policy.languageCode == null) {
                DialogHelper.galleryData.policy.languageCode = AppUtils2.getCountry2();
            }
            if(!DialogHelper.galleryData.policy.languageCode.equalsIgnoreCase(AppUtils2.getCountry2())) {
                DialogHelper.galleryData.policy = null;
            }
        }
        // Reached with no policy or a dropped one: the progress indicator is shown before
        // updatePolicy is sent.
        if(DialogHelper.galleryData.policy == null) {
            ServerApiClient api = new ServerApiClient(activity, activity);
            StyledSpan.show(activity, activity.getString(R.string.progress_dialog_content), activity.getWindow());
            api.updatePolicy(DialogHelper.galleryData);
        }
    }

    @Override
    public final void onRegistrationError() {
        HomeActivity.showRegistrationFailedDialog(activity);
    }

    @Override
    public final void onNotificationReceived() {
        AppUtils2.recentFlag = true;
    }
}
