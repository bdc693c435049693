/*
 * Copies the check box state into the stretchToFit flag of the play data's background; while no
 * background is set, toggling changes nothing.
 */
package unnamed;

import android.widget.CompoundButton;

import com.jaldaro.drawinglib.player.PlayData;

final class StretchToggleListener
        implements CompoundButton.OnCheckedChangeListener {
    private DrawingController owner;
    private PlayData data;

    StretchToggleListener(DrawingController ctx, PlayData data) {
        this.owner = ctx;
        this.data = data;
    }

    public final void onCheckedChanged(CompoundButton view, boolean flag) {
        if (data.background != null) {
            data.background.stretchToFit = flag;
        }
    }
}
