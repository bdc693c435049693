/*
 * Handles the retry dialog of the device search. It closes and forgets the shared dialog, resets
 * the list and status display, and stops the service's communication. It then schedules a new
 * search five seconds later through SearchRestartRunnable.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;

import kr.co.jaldaro.registration.RegSearchDevicesListActivity;

public final class RetrySearchDialogListener implements DialogInterface.OnClickListener
{
    final RegSearchDevicesListActivity activity;
    public RetrySearchDialogListener (RegSearchDevicesListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface source, int which)
    {
        // which is never checked, so every button of the dialog triggers the restart.
        if( null != DialogHelper.dialog ) {
            DialogHelper.dialog.dismiss();
            DialogHelper.dialog = null;
        }


        RegSearchDevicesListActivity.getDeviceAdapter(activity).clear();
        // 프로그레스바 표시 - 검색중
        RegSearchDevicesListActivity.getLoadingIndicator(activity).setVisibility(View.VISIBLE);
        // 상태 문자열을 재지정한다.
        RegSearchDevicesListActivity.getStatusText(activity).setText( activity.getString(2131689654) );

        // 검색을 중지하고 5 초 후에 다시 시작한다.
        try {
            // Any exception from stopping communication is swallowed, so the restart is still
            // scheduled.
            if( null != RegSearchDevicesListActivity.getRemoteService(activity) ) {
                RegSearchDevicesListActivity.getRemoteService(activity).stopAllCommNow();
            }
        }
        catch( Exception e ) {
        }

        // A Handler made with no arguments binds to the calling thread's Looper, so the restart
        // runs on the thread that handled the click.
        Handler handler = new Handler();
        handler.postDelayed( new SearchRestartRunnable( this ), 5000L );
    }
}
