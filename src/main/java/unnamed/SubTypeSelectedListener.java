/*
 * Stores the chosen primary sub-type position in playSubType and marks the settings changed. A
 * selection equal to the stored value is ignored, such as position 0 after a list reload has reset
 * it.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

final class SubTypeSelectedListener implements AdapterView.OnItemSelectedListener {
    private PlaySettingsView owner;

    SubTypeSelectedListener(PlaySettingsView owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        if (owner.playSubType != i) {
            owner.playSubType = i;
            owner.settingsChanged = true;

        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
