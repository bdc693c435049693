/*
 * Edits the play options of playData on a fragment. createView inflates the layout, copies
 * playData's values into the fields, wires one listener per control and then shows those values.
 * Each control listener writes its value back into the fields and sets settingsChanged. The back
 * key checks that flag and asks before closing. The primary and secondary modes each decide which
 * panels are visible and which sub-type list their sub-type spinner offers, through updateSubTypes
 * and updateSecondarySubTypes.
 */
package unnamed;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Toast;

import com.jaldaro.drawinglib.R;

import java.io.File;

/**
 * Editor for playData with a primary play mode and an optional secondary one; settingsChanged
 * marks edits not yet saved.
 */
public class PlaySettingsView extends BaseFragment implements FileCallback {
    Toast toast;
    /**
     * Speed in whole steps. The seek bar shows it as speed * speedScale, so speed 3 sits at
     * progress 150.
     */
    int speed;
    /**
     * Position in the primary mode spinner. Values above 1 show the sub-type spinner, and 0 shows
     * the secondary mode panel.
     */
    int playMode;
    /**
     * Index into the current sub-type list. It is reset to 0 whenever updateSubTypes installs a
     * new list.
     */
    int playSubType;
    long durationSecs;
    /**
     * Set by the control listeners on a real edit; onBackPressed reads it to decide whether to ask
     * before closing.
     */
    boolean settingsChanged;
    SeekBar speedSeekBar;
    /**
     * Seek bar progress units per speed step. The seek bar listeners divide by it and snap the
     * thumb to its multiples.
     */
    int speedScale = 50;
    EditText durationField;
    Spinner playModeSpinner;
    Spinner subTypeSpinner;
    SeekBar secondarySpeedSeekBar;
    EditText secondaryDurationField;
    Spinner secondaryPlayModeSpinner;
    Spinner secondarySubTypeSpinner;
    int secondarySpeed;
    /**
     * 0 stands for None; any other value is a primary mode number from 2 up. Secondary spinner
     * position p above 0 maps to mode p + 1.
     */
    int secondaryMode;
    int secondarySubType;
    long secondaryDurationSecs;

    @Override
    public void onFileReady(File file) {
        // Shows the saved-settings toast, then calls StyledSpan.dismiss and closes the editor.
        toast = Toast.makeText(activity, activity.getString(R.string.toast_settings_saved), Toast.LENGTH_SHORT);
        toast.show();
        StyledSpan.dismiss();
        close();
    }

    @Override
    public final boolean onBackPressed() {
        // With unsaved edits, a Yes/No warning is shown instead of closing. One listener handles
        // both buttons, and only the No button closes the editor.
        if (settingsChanged) {
            final UnsavedDialogListener listener = new UnsavedDialogListener(this);

            // Stored in AppUtils2.alertDialog so that the button listener can dismiss it and clear
            // the reference.
            AppUtils2.alertDialog = DialogHelper.createDialog(activity,
                    activity.getString(R.string.dialog_warning_title),
                    activity.getString(R.string.dialog_settings_unsaved_content),
                    activity.getString(R.string.dialog_no),
                    listener,
                    activity.getString(R.string.dialog_yes),
                    listener);
            DialogHelper.showDialog(AppUtils2.alertDialog, activity.getWindow());
            // The back press is consumed in both branches.
            return true;
        } else {
            close();
        }
        return true;
    }

    @Override
    public final void createView() {
        StyledSpan.dismiss();
        rootView = View.inflate(activity, R.layout.play_mode_settings, null);
        playModeSpinner = (Spinner) rootView.findViewById(R.id.play_mode_spinner);
        String[] arrayPlayEffects = activity.getResources().getStringArray(R.array.play_mode_effects);
        ArrayAdapter spinnerAdapter = new ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, arrayPlayEffects);
        playModeSpinner.setAdapter(spinnerAdapter);
        speedSeekBar = (SeekBar) rootView.findViewById(R.id.speedSeekBar);
        durationField = (EditText) rootView.findViewById(R.id.durationField);
        durationField.addTextChangedListener(new DurationTextWatcher(this));
        ImageButton done = (ImageButton) rootView.findViewById(R.id.done_button);
        done.setOnClickListener(new PlaySettingsDoneListener(this, done));
        speedSeekBar.setOnSeekBarChangeListener(new SpeedSeekBarListener(this));
        View subTypeLayout = rootView.findViewById(R.id.subTypeLayout);
        subTypeSpinner = (Spinner) subTypeLayout.findViewById(R.id.sub_type_spinner);
        View secondaryPlayModeLayout = rootView.findViewById(R.id.secondary_play_mode_layout);
        secondaryPlayModeSpinner = (Spinner) rootView.findViewById(R.id.secondary_play_mode_spinner);
        // The secondary list holds None at position 0, followed by the primary entries from index
        // 2 on. With six primary modes it is None plus modes 2 to 5, five entries in all, so modes
        // 0 and 1 can't be picked as secondary.
        String[] arrayPlayEffectsSecondary = new String[arrayPlayEffects.length - 1];
        System.arraycopy(arrayPlayEffects, 2, arrayPlayEffectsSecondary, 1, arrayPlayEffectsSecondary.length - 1);
        arrayPlayEffectsSecondary[0] = activity.getString(R.string.secondary_play_mode_none);
        ArrayAdapter spinnerAdapterSecondary = new ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, arrayPlayEffectsSecondary);
        secondaryPlayModeSpinner.setAdapter(spinnerAdapterSecondary);
        View secondarySubTypeContainer = rootView.findViewById(R.id.secondary_sub_type_layout);
        secondarySubTypeSpinner = (Spinner) secondarySubTypeContainer.findViewById(R.id.secondary_sub_type_spinner);
        View secondaryPlayDurationLayout = rootView.findViewById(R.id.secondary_duration);
        View secondaryPlaySpeedLayout = rootView.findViewById(R.id.secondary_speed);
        secondarySpeedSeekBar = (SeekBar) rootView.findViewById(R.id.secondary_play_mode_speed_slider);
        secondarySpeedSeekBar.setOnSeekBarChangeListener(new SecondarySpeedSeekBarListener(this));
        secondaryDurationField = (EditText) rootView.findViewById(R.id.secondary_play_mode_duration_field);
        secondaryDurationField.addTextChangedListener(new SecondaryDurationTextWatcher(this));

        secondaryPlayModeSpinner.setOnItemSelectedListener(new SecondaryPlayModeListener(this, secondaryPlaySpeedLayout,
        		secondaryPlayDurationLayout, secondarySubTypeContainer));
        playModeSpinner.setOnItemSelectedListener(new PlayModeListener(this, secondaryPlayModeLayout, subTypeLayout));
        subTypeSpinner.setOnItemSelectedListener(new SubTypeSelectedListener(this));
        // Fields are loaded from playData before their controls are set. The listeners that fire
        // on those sets then compare equal values and don't mark an edit.
        speed = playData.playSpeed;
        playMode = playData.playMode;
        // Must run before playSubType is loaded, because it resets playSubType to 0 whenever it
        // installs a list for modes 2 to 5.
        updateSubTypes();
        playSubType = playData.playModeSubType;
        subTypeSpinner.setSelection(playSubType);
        if (playMode > 1) {
            subTypeLayout.setVisibility(View.VISIBLE);
        } else {
            subTypeLayout.setVisibility(View.GONE);
        }
        if(playMode==0)
        {
        	secondaryPlayModeLayout.setVisibility(View.VISIBLE);
        }
        else
        {
        	secondaryPlayModeLayout.setVisibility(View.GONE);
        }
        durationSecs = playData.playDurationInSecs;

        // Converts steps to seek bar units: stored speed 2 becomes progress 100 with speedScale
        // 50.
        speedSeekBar.setProgress((speed * speedScale));
        playModeSpinner.setSelection(playMode);
        subTypeSpinner.setSelection(playSubType);
        // setText fires DurationTextWatcher, which finds the text equal to durationSecs and leaves
        // the value alone. The cursor is then moved to the end of the text.
        durationField.setText("" + durationSecs);
        durationField.setSelection(durationField.length());

        View playSettingLabel = rootView.findViewById(R.id.play_settings_play_mode_label);
        View speedLabel = rootView.findViewById(R.id.speedLabel);
        View speedScaleView = rootView.findViewById(R.id.speedScale);

        // Media type 1 hides the play mode and speed controls. Their values are still loaded and
        // kept.
        if (playData.mediaType == 1) {
            playSettingLabel.setVisibility(View.GONE);
            playModeSpinner.setVisibility(View.GONE);
            speedLabel.setVisibility(View.GONE);
            speedSeekBar.setVisibility(View.GONE);
            speedScaleView.setVisibility(View.GONE);
        }
        
        secondarySpeed = playData.playSecondarySpeed;
        secondaryMode = playData.playSecondaryMode;
        // As with the primary list, the secondary sub-type list is installed before
        // secondarySubType is loaded, so its reset to 0 doesn't overwrite the stored value.
        updateSecondarySubTypes();
        secondarySubType = playData.playSecondaryModeSubType;
        subTypeSpinner.setSelection(playSubType);
        // Only a secondary mode above 1 shows its speed, duration and sub-type panels here.
        if (secondaryMode > 1) {
        	secondaryPlaySpeedLayout.setVisibility(View.VISIBLE);
        	secondaryPlayDurationLayout.setVisibility(View.VISIBLE);
        	secondarySubTypeContainer.setVisibility(View.VISIBLE);
        	
        } else {
        	secondaryPlaySpeedLayout.setVisibility(View.GONE);
        	secondaryPlayDurationLayout.setVisibility(View.GONE);
        	secondarySubTypeContainer.setVisibility(View.GONE);
        }
        
        secondaryDurationSecs = playData.playSecondaryDurationInSecs;

        secondarySpeedSeekBar.setProgress((secondarySpeed * speedScale));
        // Maps the stored mode back to its spinner position by undoing the shift: mode 3 selects
        // position 2, and mode 0 selects None.
        secondaryPlayModeSpinner.setSelection((secondaryMode>0)?secondaryMode-1:secondaryMode );
        secondarySubTypeSpinner.setSelection(secondarySubType);
        secondaryDurationField.setText("" + secondaryDurationSecs);
        secondaryDurationField.setSelection(secondaryDurationField.length());
    }

    /**
     * Picks the sub-type list for primary modes 2 to 5, installs it and resets playSubType to 0.
     * Any other mode returns early and leaves the adapter and playSubType as they were.
     */
    final void updateSubTypes() {
        ArrayAdapter<String> subTypeAdapter = null;
        if (playMode == 2) {
            String[] arrayBlinkSubEffects = activity.getResources().getStringArray(R.array.blink_sub_effects);
            subTypeAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, arrayBlinkSubEffects);
        } else if (playMode == 3) {
            String[] arrayBounceSubEffects = activity.getResources().getStringArray(R.array.bounce_sub_effects);
            subTypeAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, arrayBounceSubEffects);
        } else if (playMode == 4) {
            String[] arrayRotateSubEffects = activity.getResources().getStringArray(R.array.rotate_sub_effects);
            subTypeAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, arrayRotateSubEffects);
        } else if (playMode == 5) {
            String[] arrayRainbowSubEffects = activity.getResources().getStringArray(R.array.rainbow_sub_effects);
            subTypeAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, arrayRainbowSubEffects);
            // Mode 5 installs its list and resets the sub-type before returning, with the same
            // effect as the shared tail below.
            subTypeSpinner.setAdapter(subTypeAdapter);
            playSubType = 0;
            return;
        } else {
            return;
        }

        subTypeSpinner.setAdapter(subTypeAdapter);
        playSubType = 0;
    }
    
    /**
     * Same choice of list as updateSubTypes, but driven by secondaryMode and applied to the
     * secondary sub-type spinner and secondarySubType.
     */
    final void updateSecondarySubTypes() {
        ArrayAdapter<String> secondarySubTypeAdapter = null;
        if (secondaryMode == 2) {
            String[] arrayBlinkSubEffects = activity.getResources().getStringArray(R.array.blink_sub_effects);
            secondarySubTypeAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, arrayBlinkSubEffects);
        } else if (secondaryMode == 3) {
            String[] arrayBounceSubEffects = activity.getResources().getStringArray(R.array.bounce_sub_effects);
            secondarySubTypeAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, arrayBounceSubEffects);
        } else if (secondaryMode == 4) {
            String[] arrayRotateSubEffects = activity.getResources().getStringArray(R.array.rotate_sub_effects);
            secondarySubTypeAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, arrayRotateSubEffects);
        } else if (secondaryMode == 5) {
            String[] arrayRainbowSubEffects = activity.getResources().getStringArray(R.array.rainbow_sub_effects);
            secondarySubTypeAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, arrayRainbowSubEffects);
            secondarySubTypeSpinner.setAdapter(secondarySubTypeAdapter);
            secondarySubType = 0;
            return;
        } else {
            return;
        }

        secondarySubTypeSpinner.setAdapter(secondarySubTypeAdapter);
        secondarySubType = 0;
    }

}
