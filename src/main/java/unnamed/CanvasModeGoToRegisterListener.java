/*
 * Closes the shared dialog and returns mode 0 to the caller with result code -9. It also passes a
 * flag saying whether to go to canvas registration, then finishes the settings activity.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import kr.co.jaldaro.registration.ADCCanvasSettingsActivity;

public final class CanvasModeGoToRegisterListener implements DialogInterface.OnClickListener {

    private ADCCanvasSettingsActivity activity;

    public CanvasModeGoToRegisterListener(ADCCanvasSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (null != DialogHelper.dialog) {
            DialogHelper.dialog.dismiss();
            DialogHelper.dialog = null;
        }

        // pass canvas mode back to the caller
        Intent intent = new Intent();
        intent.putExtra("canvas_mode", 0);

        // Only the negative button sets the flag to true. The positive button, the neutral button
        // or any other value sets it to false.
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            intent.putExtra("go_to_register_canvas", true);
        } else {
            intent.putExtra("go_to_register_canvas", false);
        }

        activity.setResult(-9, intent);

        activity.finish();
    }
}
