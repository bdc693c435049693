/*
 * Opens a time-zone picker dialog on each click. The dialog is seeded with the current time and
 * the device's default zone. It is wired to a TimeZoneSelectionListener, which reads this opener's
 * fields to apply the choice.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.format.Time;
import android.view.View;
import android.widget.TextView;

import kr.co.jaldaro.registration.ADCCanvasSettingsActivity;

public final class TimeZonePickerOpener implements View.OnClickListener {

    /**
     * Package-visible so the selection listener can update this text view and format with this
     * helper.
     */
    final TextView timeZoneText;
    final TimeZoneFormatter timeZoneHelper;
    final ADCCanvasSettingsActivity activity;

    public TimeZonePickerOpener(ADCCanvasSettingsActivity activity, TextView timeZoneText, TimeZoneFormatter helper) {
        this.activity = activity;
        this.timeZoneText = timeZoneText;
        this.timeZoneHelper = helper;
    }

    @Override
    public final void onClick(View v) {
        FragmentManager fm = activity.getSupportFragmentManager();
        Bundle b = new Bundle();
        Time t = new Time();
        t.setToNow();
        b.putLong("bundle_event_start_time", t.toMillis(false));
        b.putString("bundle_event_time_zone", t.timezone);
        // Any picker still shown under the same tag is dismissed first, so repeated clicks do not
        // stack dialogs.
        TimeZoneDialog tzpd = (TimeZoneDialog) fm.findFragmentByTag("timeZonePickerDialogFragment");
        if (tzpd != null) {
            tzpd.dismiss();
        }
        tzpd = new TimeZoneDialog();
        tzpd.setArguments(b);
        tzpd.listener = new TimeZoneSelectionListener(this);
        tzpd.show(fm, "timeZonePickerDialogFragment");
    }
}
