/*
 * On click, opens a time-zone picker dialog seeded with the current time and the default time
 * zone. Any picker already shown under the same tag is dismissed first. The selection comes back
 * through a TimeZoneSelectedListener that holds this object and reads its activity, text view and
 * formatter fields.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.format.Time;
import android.view.View;
import android.widget.TextView;

import kr.co.jaldaro.registration.ADCCanvasSettingsActivity;

public final class TimeZoneClickListener implements View.OnClickListener {

    final ADCCanvasSettingsActivity activity;
    final TextView textView;
    final TimeZoneFormatter timeZoneFormatter;

    public TimeZoneClickListener(ADCCanvasSettingsActivity activity, TextView textView,
                                 TimeZoneFormatter timezoneformatter) {
        this.activity = activity;
        this.textView = textView;
        timeZoneFormatter = timezoneformatter;
    }

    @Override
    public final void onClick(View view) {
        FragmentManager fragmentmanager = activity.getSupportFragmentManager();
        Bundle bundle = new Bundle();
        Time time = new Time();
        // setToNow fills the Time object in the default zone, so time.timezone is that zone's id.
        // toMillis(false) gives the epoch milliseconds used as the start time.
        time.setToNow();
        bundle.putLong("bundle_event_start_time", time.toMillis(false));
        bundle.putString("bundle_event_time_zone", time.timezone);
        // Dismissing an existing picker found by tag stops repeated taps from stacking dialogs.
        TimeZoneDialog timezonedialog = (TimeZoneDialog) fragmentmanager
                .findFragmentByTag("timeZonePickerDialogFragment");
        if (timezonedialog != null) {
            timezonedialog.dismiss();
        }

        TimeZoneDialog dialog = new TimeZoneDialog();

        dialog.setArguments(bundle);
        dialog.listener = new TimeZoneSelectedListener(this);
        dialog.show(fragmentmanager, "timeZonePickerDialogFragment");
    }
}
