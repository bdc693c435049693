/*
 * Receives the zone picked in TimeZoneDialog. It first stores the zone id on the settings
 * activity, then shows the zone in the owning click listener's text view, formatted by that
 * listener's TimeZoneFormatter together with the zone's time.
 */
package unnamed;

import kr.co.jaldaro.registration.ADCCanvasSettingsActivity;

final class TimeZoneSelectedListener
        implements TimeZoneListener {

    private TimeZoneClickListener owner;

    TimeZoneSelectedListener(TimeZoneClickListener timezoneclicklistener) {
        owner = timezoneclicklistener;
    }

    @Override
    public final void onTimeZoneSelected(TimeZoneItem timezone) {
        ADCCanvasSettingsActivity.setTimeZone(owner.activity, timezone.timeZoneId);
        owner.textView.setText(owner.timeZoneFormatter.format(owner.activity, timezone.timeZoneId, timezone.getTime(), true));
    }
}
