/*
 * Copies the mute checkbox state into the background's muteAudio flag.
 */
package unnamed;

import android.widget.CompoundButton;

import com.jaldaro.drawinglib.player.PlayData;

final class MuteAudioCheckListener implements CompoundButton.OnCheckedChangeListener {
    private DrawingController editor;
    private PlayData playData;

    MuteAudioCheckListener(DrawingController editor, PlayData playData) {
        this.editor = editor;
        this.playData = playData;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only an existing video background is changed; with no background, or an image
        // background, the toggle has no effect.
        if (this.playData.background != null && this.playData.background.isVideoBG) {
            this.playData.background.muteAudio = isChecked;
        }
    }
}
