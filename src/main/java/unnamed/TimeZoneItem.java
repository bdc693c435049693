/*
 * Immutable pair of a zone ID and the millisecond moment passed on by TimeZoneDialog; the ID is a
 * public field and the moment is read through getTime.
 */
package unnamed;

/**
 * A zone picked in TimeZoneDialog, with the moment for which the dialog showed its offset.
 */
public final class TimeZoneItem {
    public final String timeZoneId;
    private final long time;

    public TimeZoneItem(String timeZoneId, long time) {
        this.timeZoneId = timeZoneId;
        this.time = time;
    }

    public long getTime() {
        return time;
    }
}
