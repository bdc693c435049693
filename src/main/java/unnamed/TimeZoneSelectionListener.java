/*
 * Applies a picked time zone. It stores the zone's id on the settings activity, then shows it in
 * the opener's text view, formatted by the opener's helper with the item's time.
 */
package unnamed;

import kr.co.jaldaro.registration.ADCCanvasSettingsActivity;

final class TimeZoneSelectionListener implements TimeZoneListener {

    private TimeZonePickerOpener owner;

    TimeZoneSelectionListener(TimeZonePickerOpener t) {
        this.owner = t;
    }

    @Override
    public final void onTimeZoneSelected(TimeZoneItem item) {
        ADCCanvasSettingsActivity.setTimeZone(owner.activity, item.timeZoneId);
        owner.timeZoneText.setText(owner.timeZoneHelper.format(owner.activity, item.timeZoneId, item.getTime(), true));
    }
}
