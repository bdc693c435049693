/*
 * Click handler for the play settings done button. It reads the primary and secondary duration
 * fields, spinners and seek bars, stores the values on the owning view and in its playData, and
 * marks the settings as set. It then hides the keyboard, shows a saving dialog and passes playData
 * to AppUtils2.startSaveTask, with the view as the callback.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;

import com.jaldaro.drawinglib.R;

import java.io.File;

/**
 * Copies all control values into playData and starts the save; the view closes in onFileReady.
 */
final class PlaySettingsDoneListener implements View.OnClickListener {
    private PlaySettingsView owner;
    private ImageButton button;

    PlaySettingsDoneListener(PlaySettingsView playSettingsView, ImageButton imageButton) {
        owner = playSettingsView;
        button = imageButton;
    }

    @Override
    public final void onClick(View view) {
        // Detached so repeated taps cannot start a second save.
        button.setOnClickListener(null);
        // An empty duration field keeps the view's previous durationSecs.
        if (owner.durationField.getText().length() > 0) {
            owner.durationSecs = Integer.parseInt("" + owner.durationField.getText());
        }
        // For a video background the video's length is measured, using a cached local copy in
        // place of the URL when one exists.
        if (owner.playData.background != null && owner.playData.background.isVideoBG) {
            String bgUrl = owner.playData.background.imageId;
            // The cache file name is the part after the last '&' if present, else after the last
            // '/'.
            int index = bgUrl.lastIndexOf(bgUrl.contains("&") ? '&' : '/');
            // For example, ".../v/clip.mp4" gives "clip.mp4", and "...?f=a&id=42" gives "id=42".
            String videoFilePath = bgUrl.substring(index + 1);
            videoFilePath = owner.activity.getCacheDir() + "/video_cache/" + videoFilePath;
            File videoFileCache = new File(videoFilePath);
            String playFile = owner.playData.background.imageId;
            if (videoFileCache.exists()) {
                playFile = videoFilePath;
            }
            long videoDuration = AppUtils2.getVideoDuration(playFile);
            // Milliseconds become whole seconds, rounded down: 12900 ms gives 12.
            int contentDuration = (int) (videoDuration / 1000);

            // On first save, a video background stretches the duration to at least the video
            // length in whole seconds.
            if (owner.durationSecs < contentDuration && !owner.playData.isPlaySettingsSet)
                owner.durationSecs = contentDuration;
        }
        owner.playMode = owner.playModeSpinner.getSelectedItemPosition();
        // Integer division happens before Math.round, so progress 149 with scale 50 gives speed 2.
        owner.speed = Math.round(owner.speedSeekBar.getProgress() / owner.speedScale);
        owner.playSubType = owner.subTypeSpinner.getSelectedItemPosition();

        owner.playData.playSpeed = owner.speed;
        owner.playData.playMode = owner.playMode;
        owner.playData.playDurationInSecs = owner.durationSecs;
        // Durations below 5 seconds are saved as 5.
        if (owner.playData.playDurationInSecs < 5) {
            owner.playData.playDurationInSecs = 5;
        }
        owner.playData.playModeSubType = owner.playSubType;
        owner.playData.isPlaySettingsSet = true;
        
        // As with the primary field, an empty field keeps the previous secondary duration.
        if (owner.secondaryDurationField.getText().length() > 0) {
            owner.secondaryDurationSecs = Integer.parseInt("" + owner.secondaryDurationField.getText());
        }
        
        owner.secondaryMode = owner.secondaryPlayModeSpinner.getSelectedItemPosition();
        // Map spinner position back to mode number, skipping mode 1: position 2 is mode 3.
        if(owner.secondaryMode > 0)
        	owner.secondaryMode++;
        owner.secondarySpeed = Math.round(owner.secondarySpeedSeekBar.getProgress() / owner.speedScale);
        owner.secondarySubType = owner.secondarySubTypeSpinner.getSelectedItemPosition();
        
        // Cleared before the save starts, so the view treats these values as applied.
        owner.settingsChanged = false;
        owner.playData.playSecondarySpeed = owner.secondarySpeed;
        owner.playData.playSecondaryMode = owner.secondaryMode;
        owner.playData.playSecondaryDurationInSecs = owner.secondaryDurationSecs;
        if (owner.playData.playSecondaryDurationInSecs < 5) {
            owner.playData.playSecondaryDurationInSecs = 5;
        }
        owner.playData.playSecondaryModeSubType = owner.secondarySubType;
        owner.playData.isPlaySettingsSet = true;
        
        
        
        
        
        // Focus is cleared and the keyboard hidden, using the duration field's window token,
        // before the dialog is shown.
        owner.rootView.clearFocus();
        owner.durationField.clearFocus();
        InputMethodManager imm = (InputMethodManager) owner.activity.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(owner.durationField.getWindowToken(), 0);
        // Progress dialog stays up until onFileReady dismisses it.
        StyledSpan.show(owner.activity, owner.activity.getString(R.string.progress_dialog_saving), null);
        // The view is passed as the save callback, and playData is the object that gets saved.
        AppUtils2.startSaveTask(owner.activity, owner, owner.playData);
    }
}
