/*
 * Removes the activity window's background drawable and then applies a theme with a fixed numeric
 * ID, on whatever thread runs it.
 */
package unnamed;

import kr.co.jaldaro.adcglowboardclient.CleverCanvasBaseActivity;

public final class ThemeResetRunnable implements Runnable {
    private CleverCanvasBaseActivity activity;

    public ThemeResetRunnable(CleverCanvasBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.getWindow().setBackgroundDrawable(null);
        this.activity.setTheme(2131755331);
    }
}
