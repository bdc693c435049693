/*
 * Turns a secondary mode spinner position into a stored mode number, flags the change and shows or
 * hides the secondary speed, duration and sub-type panels to match. Position 0 stores 0, and
 * position 2 stores mode 3.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

final class SecondaryPlayModeListener implements AdapterView.OnItemSelectedListener {
    private View secondarySpeedLayout;
    private View secondaryDurationLayout;
	private View secondarySubTypeLayout;
    private PlaySettingsView owner;

    SecondaryPlayModeListener(PlaySettingsView playSettingsView, View speedLayout, View durationLayout,
    		View subTypeLayout) {
        owner = playSettingsView;
        secondarySpeedLayout = speedLayout;
        secondaryDurationLayout = durationLayout;
        secondarySubTypeLayout = subTypeLayout;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
    	// position 0 is None; the list leaves out play mode 1, so later positions shift by one
    	int actualPosition = ((i>0)? i+1:i);
        // A position that maps to the stored mode is ignored, so restoring the saved selection
        // does not flag an edit.
        if (owner.secondaryMode != actualPosition) {
            owner.secondaryMode = actualPosition;
            owner.settingsChanged = true;
            
            	// Speed and duration are shown for any newly chosen mode. They are hidden again
            	// below only for None at position 0.
            	secondarySpeedLayout.setVisibility(View.VISIBLE);
            	secondaryDurationLayout.setVisibility(View.VISIBLE);
            
            // actualPosition is never 1, so this branch covers every real mode. It reloads the
            // secondary sub-type list, which resets secondarySubType to 0.
            if (owner.secondaryMode > 1) {
            	secondarySubTypeLayout.setVisibility(View.VISIBLE);
                owner.updateSecondarySubTypes();
            } else {
            	secondarySubTypeLayout.setVisibility(View.GONE);
            	if(i==0){
            		secondarySpeedLayout.setVisibility(View.GONE);
                	secondaryDurationLayout.setVisibility(View.GONE);
            	}
                
            }
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
