/*
 * Turns the seek bar position into one of three sticker animation speeds, stores it in
 * DrawUtils.stickerSettings and applies it to the sticker preview in the current tab.
 */
package unnamed;

import android.widget.SeekBar;
import android.widget.TabHost;

import com.jaldaro.drawinglib.R;
import com.jaldaro.drawinglib.view.StickerView;

final class AnimationSpeedSeekListener implements SeekBar.OnSeekBarChangeListener {
    private DrawingController editor;

    AnimationSpeedSeekListener(DrawingController editor) {
        this.editor = editor;
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // With an int maxProgress the inner division truncates, so on release the thumb snaps to
        // the nearest multiple of maxProgress; for example, maxProgress 50 and progress 70 give
        // (70 + 25) / 50 = 1, then 50.
        seekBar.setProgress(Math.round((float) (((seekBar.getProgress() + (this.editor.maxProgress / 2)) / this.editor.maxProgress) * this.editor.maxProgress)));
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // Rounding progress / maxProgress gives 0, 1 or a larger whole number, which picks
            // 200, 100 or the default 50; with maxProgress 50, progress 20 gives 0.4, which rounds
            // to 0 and picks speed 200.
            float speedCoef = Math.round(((float) progress) / this.editor.maxProgress);
            int speed = 50;
            if (speedCoef == 0.0f) {
                speed = 200;
            } else if (speedCoef == 1.0f) {
                speed = 100;
            }
            // The preview is only updated when the speed actually changes, so dragging within one
            // step does no extra work.
            if (speed != DrawUtils.stickerSettings.animationSpeed) {
                DrawUtils.stickerSettings.animationSpeed = speed;
                ((StickerView) ((TabHost) this.editor.stickerLayout.findViewById(android.R.id.tabhost))
                        .getCurrentView().findViewById(R.id.stickerPreview)).setAnimationSpeed(speed);
            }
        }
    }
}
