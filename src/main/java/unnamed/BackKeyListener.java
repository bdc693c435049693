/*
 * Dialog key listener that hands the Back key to the activity's onBackPressed.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import kr.co.jaldaro.registration.RegSendAndPlayActivity;

public final class BackKeyListener implements DialogInterface.OnKeyListener {
    private RegSendAndPlayActivity activity;

    public BackKeyListener(RegSendAndPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // 4 is KeyEvent.KEYCODE_BACK.
        if (keyCode == 4) {
            this.activity.onBackPressed();
        }
        // Every key, Back or not, is reported as handled, so the dialog never acts on a key
        // itself.
        return true;
    }
}
