/*
 * Re-initializes AppUtils2 display settings on system UI changes. Leaving fullscreen while raw
 * display size is on calls initialize with false. Any change while raw size is off calls it with
 * true. Fullscreen with raw size on does nothing.
 */
package unnamed;

import android.view.View;

import com.jaldaro.drawinglib.HomeActivity;

public final class FullscreenToggleListener implements View.OnSystemUiVisibilityChangeListener {

    private HomeActivity activity;

    public FullscreenToggleListener(HomeActivity activity)
    {
        this.activity= activity;
    }

    @Override
    public final void onSystemUiVisibilityChange(int arg)
    {
        if ((arg & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0 && AppUtils2.useRawDisplaySize) {
            AppUtils2.initialize(activity, false);
        } else if (!AppUtils2.useRawDisplaySize) {
            AppUtils2.initialize(activity, true);
        }
    }
}
