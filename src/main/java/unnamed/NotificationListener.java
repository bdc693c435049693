/*
 * Callbacks for push notification events: a received message, a registration id, and two kinds of
 * failure.
 */
package unnamed;

public interface NotificationListener {
    void onNotificationReceived();

    void onRegistered(String regId);

    void onRegistrationError();

    void onGoogleServicesError();
}
