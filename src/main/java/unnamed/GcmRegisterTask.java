/*
 * Registers the device with Google Cloud Messaging on a background thread and stores the returned
 * registration id through the push service. Afterwards it sends a local broadcast carrying either
 * that id or an error message.
 */
package unnamed;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;

import com.jaldaro.drawinglib.service.PushNotificationService;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

public final class GcmRegisterTask extends AsyncTask {
    private PushNotificationService service;

    public GcmRegisterTask(PushNotificationService Service) {
        service = Service;
    }

    /**
     * Creates the GCM client on the service the first time it is needed. On IOException the
     * returned message carries the error text, and registrationId keeps whatever value it held
     * before.
     */
    private String registerDevice() {
        String msg;
        try {
            if (service.gcm == null) {
                service.gcm = GoogleCloudMessaging.getInstance(service);
            }
            service.registrationId = service.gcm.register(service.senderId);
            msg = "Device registered, registration ID=" + service.registrationId;
            PushNotificationService.saveRegistrationId(service, service, service.registrationId);
        } catch (IOException ex) {
            msg = "Error :" + ex.getMessage();
            ex.printStackTrace();
        }
        return msg;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return registerDevice();
    }


    @Override
    protected final void onPostExecute(Object msg) {
        String str = (String) msg;
        AppUtils2.logDebug("in post execute>>>>>>>>>>>>>>>>>>>>>" + str + ":regid:" + service.registrationId);
        // Success is judged by whether the service holds a non-empty registrationId, not by the
        // returned message. The message is forwarded only as the error extra.
        if (service.registrationId == null || service.registrationId.length() <= 0) {
            Intent intent = new Intent("jaldaro.notification.registration.error");
            intent.putExtra("ERROR_MSG", str);
            LocalBroadcastManager.getInstance(service).sendBroadcast(intent);
            return;
        }
        Intent intent1 = new Intent("jaldaro.notification.registered");
        intent1.putExtra("REG_ID", service.registrationId);
        LocalBroadcastManager.getInstance(service).sendBroadcast(intent1);
    }
}
