/*
 * Runs on the settings activity's handler after an error callback. StyledSpan.dismiss is called
 * for every code, but only code 7 shows a toast and finishes the activity with result 0 and a
 * canvas_mode extra of 0.
 */
package unnamed;

import android.content.Intent;
import android.widget.Toast;

final class ErrorToastRunnable
        implements Runnable {

    private CanvasSettingsCallback owner;
    private int errorCode;

    ErrorToastRunnable(CanvasSettingsCallback callback, int i) {
        owner = callback;
        errorCode = i;
    }

    @Override
    public final void run() {
        StyledSpan.dismiss();
        if (errorCode == 7) {
            // A duration of 0 is Toast.LENGTH_SHORT.
            Toast.makeText(owner.activity, owner.activity.getString(2131689579), 0).show();
            Intent intent = new Intent();
            intent.putExtra("canvas_mode", 0);
            owner.activity.setResult(0, intent);
            owner.activity.finish();
        }
    }
}
