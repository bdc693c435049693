/*
 * Click listener that forwards any press of its view to the held activity's onBackPressed, so the
 * button acts like the system Back key.
 */
package unnamed;

import android.view.View;

import kr.co.jaldaro.registration.RegSearchDevicesListActivity;

// Back 버튼 이벤트 처리
public final class BackClickListener2 implements View.OnClickListener
{
    private RegSearchDevicesListActivity activity;

    public BackClickListener2 (RegSearchDevicesListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick( View btn ) {
        activity.onBackPressed();
    }//onClick(View btn) ...
}
