/*
 * Static launchers that open CCOnlineMainActivity for a result, each with its own request code
 * (202, 201 or 204), so the caller's onActivityResult can tell the replies apart. The "screen"
 * extra picks the sign-in screen (202) or the Wi-Fi details screen (201).
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import kr.co.jaldaro.cconlinelibrary.CCOnlineMainActivity;

/**
 * Opens the CC Online screens for a caller: the sign-in (request 202) and, once signed in, the Wi-Fi
 * details of a canvas that goes online (request 201). The caller's onActivityResult takes the reply.
 */
public final class CanvasRegistrar {

    private CanvasRegistrar() {
    }

    /** Sign-in; the push registration id goes with it, and Google sign-in when push is enabled. */
    public static void register(Activity activity, String deviceRegId, boolean enableGoogleSignIn) {
        Intent intent = new Intent(activity, CCOnlineMainActivity.class);
        intent.putExtra("screen", 202);
        intent.putExtra("enable_google_sign_in", enableGoogleSignIn);
        intent.putExtra("device_reg_id", deviceRegId);
        activity.startActivityForResult(intent, 202);
    }

    /** A canvas goes online: without a session the user signs in first, then the caller asks again. */
    public static void register(Activity activity, String canvasName) {
        // A session counts only when the shared gallery data holds a cookie. Otherwise this starts
        // the sign-in request with AppUtils2.lastPath as the registration id, and no 201 request
        // is started on this call.
        if (DialogHelper.galleryData == null || DialogHelper.galleryData.cookie == null) {
            register(activity, AppUtils2.lastPath, AppConfig.googlePushNotification);
            return;
        }
        Intent intent = new Intent(activity, CCOnlineMainActivity.class);
        intent.putExtra("screen", 201);
        intent.putExtra("device_name", canvasName);
        activity.startActivityForResult(intent, 201);
    }

    /**
     * A canvas's MAC goes to CC Online: mode 1 enables the unit, 0 disables it (request 204, whose
     * result the caller turns into sending its settings).
     */
    public static void register(Activity activity, String macAddress, String canvasName, int canvasMode) {
        // Unlike the other overloads, this one puts no "screen" extra, so the receiver gets only
        // the MAC, name and mode.
        Intent intent = new Intent(activity, CCOnlineMainActivity.class);
        intent.putExtra("mac", macAddress);
        intent.putExtra("device_name", canvasName);
        intent.putExtra("canvas_mode", canvasMode);
        activity.startActivityForResult(intent, 204);
    }
}
