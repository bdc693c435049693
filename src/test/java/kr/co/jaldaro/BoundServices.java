package kr.co.jaldaro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import kr.co.jaldaro.service.ADCMaintainRunningAppService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part of bindService: Robolectric creates no service for a bind, so the app's service is
 * created here and its binder handed to every bindService for it, as Android does. Call it before the
 * screens that bind the service start.
 */
public final class BoundServices {

    public static ADCMaintainRunningAppService install() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, ADCMaintainRunningAppService.class);
        ADCMaintainRunningAppService service =
                Robolectric.buildService(ADCMaintainRunningAppService.class, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(intent.getComponent(), service.onBind(intent));
        return service;
    }
}
