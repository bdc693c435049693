package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Closes the popup when a touch lands outside it.
 */
final class PopupTouchInterceptor implements View.OnTouchListener {
    private final PopupController controller;

    PopupTouchInterceptor(PopupController controller) {
        this.controller = controller;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_OUTSIDE closes the popup; touches inside go on as usual.
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            controller.dismiss();
            // Returning true consumes the outside touch.
            return true;
        }
        return false;
    }
}
