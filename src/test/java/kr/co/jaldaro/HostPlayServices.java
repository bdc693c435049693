/*
 * Shadows GoogleApiAvailability so that the availability check always returns SUCCESS, whatever
 * context is passed; no other method of that class is replaced.
 */
package kr.co.jaldaro;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * A phone with Google Play services, as the app's host gives it (Robolectric has none): the services are there and
 * up to date. Push registration itself goes to the GCM stand-in in stubs/.
 */
@Implements(GoogleApiAvailability.class)
public class HostPlayServices {

    @Implementation
    protected int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
