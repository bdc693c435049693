/*
 * Handler that launches ADCAppUpdateCheckTransparentActivity from the held activity for any
 * message it receives. It does not read msg.what or msg.obj, so each message delivered starts the
 * activity once more.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import kr.co.jaldaro.AppUpdate.ADCAppUpdateCheckTransparentActivity;
import kr.co.jaldaro.registration.RegSearchDevicesListActivity;

// m_PlayerApkCheckHandler
public final class PlayerApkCheckHandler extends Handler
{
    private RegSearchDevicesListActivity activity;
    public PlayerApkCheckHandler( RegSearchDevicesListActivity activity ) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage( Message msg ) {
        super.handleMessage( msg );
        android.util.Log.d("[ RegSearchDevicesListActivity ]", "PlayerApkChkHandler()... START" );
        android.util.Log.d("[ RegSearchDevicesListActivity ]", "PlayerApkChkHandler() - ADCAppUpdateCheckTransparentActivity 실행" );
        // The intent is built against the application context but started through the activity,
        // which avoids needing FLAG_ACTIVITY_NEW_TASK.
        Intent intentReg = new Intent( activity.getApplicationContext(), ADCAppUpdateCheckTransparentActivity.class );
        activity.startActivity( intentReg );
        android.util.Log.d("[ RegSearchDevicesListActivity ]", "PlayerApkChkHandler()... END" );
    }//handleMessage( Message msg ) ...
}
