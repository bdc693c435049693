/*
 * Looks the zone up by ID, decides whether the moment falls in summer time and takes the long
 * display name in the locale captured at construction. The offset suffix comes from getOffset,
 * which already includes any daylight saving at that moment.
 */
package unnamed;

import android.content.Context;

import java.util.Locale;
import java.util.TimeZone;

/**
 * A zone's label for the settings screen and the picker: its name at the given moment (summer or
 * standard time) in the screen's language, and with withOffset its GMT offset, e.g.
 * "Korean Standard Time (GMT+09:00)". A moment of 0 means now.
 */
public final class TimeZoneFormatter {
    private final Locale locale;

    public TimeZoneFormatter(Context context) {
        // The locale is read once, so later configuration changes are not seen by this instance.
        this.locale = context.getResources().getConfiguration().locale;
    }

    public String format(Context context, String timeZoneId, long time, boolean withOffset) {
        // An unknown ID gives GMT from TimeZone.getTimeZone rather than an error.
        TimeZone zone = TimeZone.getTimeZone(timeZoneId);
        long moment = time == 0L ? System.currentTimeMillis() : time;
        boolean summer = zone.inDaylightTime(new java.util.Date(moment));
        String name = zone.getDisplayName(summer, TimeZone.LONG, locale);
        if (!withOffset) {
            return name;
        }
        // e.g. an offset of -12600000 ms is -210 minutes: sign '-', 210 / 60 = 3 and 210 % 60 =
        // 30, printed as "GMT-03:30".
        int minutes = zone.getOffset(moment) / 60000;
        return String.format(Locale.US, "%s (GMT%c%02d:%02d)", name, minutes < 0 ? '-' : '+',
                Math.abs(minutes) / 60, Math.abs(minutes) % 60);
    }
}
