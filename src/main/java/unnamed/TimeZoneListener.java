/*
 * Single callback; TimeZoneDialog calls it only when it is set, just before dismissing itself.
 */
package unnamed;

/**
 * Hears the zone picked in TimeZoneDialog.
 */
public interface TimeZoneListener {
    void onTimeZoneSelected(TimeZoneItem item);
}
