/*
 * Toggles which of two text colors the tool edits. The unfill panel clears secondaryColorMode and
 * shows its icon; any other view sets the flag and shows the fill icon instead.
 */
package unnamed;

import android.view.View;

import com.jaldaro.drawinglib.R;

final class FillToggleClickListener implements View.OnClickListener {
    private TextToolTabListener listener;
    private View fillIcon;
    private View unfillIcon;

    FillToggleClickListener(TextToolTabListener listener, View fillIcon, View unfillIcon) {
        this.listener = listener;
        this.fillIcon = fillIcon;
        this.unfillIcon = unfillIcon;
    }

    @Override
    public final void onClick(View view) {
        // Chooses by view id, so one instance can serve both panels; after each click exactly one
        // of the two icons is visible.
        if (view.getId() == R.id.unfill_settings) {
            listener.controller.secondaryColorMode = false;
            this.fillIcon.setVisibility(4);
            this.unfillIcon.setVisibility(0);
        } else {
            this.unfillIcon.setVisibility(4);
            this.fillIcon.setVisibility(0);
            listener.controller.secondaryColorMode = true;
        }

    }
}
