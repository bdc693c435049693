/*
 * Click handler that opens the player's popup menu anchored on the stored button rather than on
 * the view passed to onClick.
 */
package unnamed;

import android.view.View;
import android.widget.ImageButton;

import com.jaldaro.drawinglib.PlayActivity;

public final class PlayButtonClickListener implements View.OnClickListener {

    private PlayActivity activity;
    private ImageButton button;

    public PlayButtonClickListener(PlayActivity activity, ImageButton button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public final void onClick(View v) {
        PlayActivity.showPopupMenu(activity, button);
    }
}
