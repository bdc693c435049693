/*
 * Turns push notification broadcasts into calls on the host's listener, choosing by the action
 * string. A registration broadcast passes its REG_ID extra to onRegistered, and a registration
 * failure calls onRegistrationError. A services failure either shows GoogleApiAvailability's
 * resolution dialog or calls onGoogleServicesError. Each listener call is skipped while the host
 * has no listener.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GoogleApiAvailability;

final class NotificationReceiver extends BroadcastReceiver {
    private static final String NOTIFICATION = "jaldaro.notification.recvd";
    private static final String REGISTERED = "jaldaro.notification.registered";
    private static final String REGISTRATION_ERROR = "jaldaro.notification.registration.error";
    private static final String GOOGLESERVICES_ERROR = "jaldaro.notification.googleservices.error";
    private static final String REG_ID = "REG_ID";
    private static final String ERROR_MSG = "ERROR_MSG";
    private static final String RESULT_CODE = "RESULT_CODE";

    private NotificationHost host;

    NotificationReceiver(NotificationHost host) {
        this.host = host;
    }

    @Override
    public final void onReceive(Context context, final Intent intent) {
        // The action must be non-null, since each branch calls equals on it.
        if (intent.getAction().equals(REGISTERED)) {
            // A registration or registration error is reported only when the intent carries
            // extras; without them the broadcast has no effect.
            if (intent.getExtras() != null) {
                final String regId = intent.getExtras().getString(REG_ID);
                if (this.host.listener != null) {
                    this.host.listener.onRegistered(regId);
                }
            }
        } else if (intent.getAction().equals(REGISTRATION_ERROR)) {
            if (intent.getExtras() != null) {
                intent.getExtras().getString(ERROR_MSG);
                if (this.host.listener != null) {
                    this.host.listener.onRegistrationError();
                }
            }
        } else if (intent.getAction().equals(GOOGLESERVICES_ERROR)) {
            // This branch needs extras on the intent, and a missing RESULT_CODE is handled like an
            // unresolvable error.
            final Integer resultCode = (Integer) intent.getExtras().get(RESULT_CODE);
            if (resultCode != null) {
                final int code = resultCode;
                final GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
                // A code the user can resolve opens the availability dialog on the host activity
                // with request code 9000; any other code goes to the listener.
                if (!availability.isUserResolvableError(code)) {
                    if (this.host.listener != null) {
                        this.host.listener.onGoogleServicesError();
                    }
                } else {
                    availability.showErrorDialogFragment(this.host.activity, code, 9000);
                }
            } else if (this.host.listener != null) {
                this.host.listener.onGoogleServicesError();
            }
        } else if (intent.getAction().equals(NOTIFICATION)) {
            // The notification's extras are not passed on; the listener only learns that one
            // arrived.
            if (this.host.listener != null) {
                final NotificationListener listener = this.host.listener;
                intent.getExtras();
                listener.onNotificationReceived();
            }
        }
    }
}
