/*
 * Reacts to a new primary play mode choice by storing the spinner position as playMode, flagging
 * the change and toggling the panels that depend on the mode.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

final class PlayModeListener implements AdapterView.OnItemSelectedListener {
	private View secondaryPlayModeLayout;
	private View subTypeLayout;
	private PlaySettingsView owner;

	PlayModeListener(PlaySettingsView playSettingsView, View secondaryLayout, View subLayout) {
		owner = playSettingsView;
		secondaryPlayModeLayout = secondaryLayout;
		subTypeLayout = subLayout;
	}
	
	@Override
	public final void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
		// Picking the mode that is already stored changes nothing, so restoring the saved
		// selection leaves settingsChanged clear.
		if (owner.playMode != i) {
			owner.playMode = i;
			owner.settingsChanged = true;
			// The secondary mode panel is offered only with mode 0.
			if(owner.playMode==0)
            {
            	secondaryPlayModeLayout.setVisibility(View.VISIBLE);
            }
            else
            {
            	secondaryPlayModeLayout.setVisibility(View.GONE);
            }
			// Modes above 1 show the sub-type spinner and reload its list, which resets
			// playSubType to 0.
			if (owner.playMode > 1) {
				subTypeLayout.setVisibility(View.VISIBLE);
				owner.updateSubTypes();
			} else {
				subTypeLayout.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public final void onNothingSelected(AdapterView<?> adapterView) {
	}
}
