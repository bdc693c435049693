/*
 * Builds a single-choice AlertDialog of the platform's time zone IDs, sorted alphabetically, each
 * label being the ID plus its TimeZoneFormatter text with offset for the chosen moment. onClick
 * maps the tapped position back into the same sorted array, so zoneIds and the labels must stay in
 * the same order.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import java.util.Arrays;
import java.util.TimeZone;

/**
 * The time zone picker of the canvas settings: every zone the platform knows, labelled for the
 * moment in the arguments (bundle_event_start_time) and the zone in bundle_event_time_zone
 * checked. A tap hands the zone to the listener and closes the picker.
 */
public final class TimeZoneDialog extends DialogFragment implements DialogInterface.OnClickListener {
    public TimeZoneListener listener;
    private String[] zoneIds;
    private long time;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Missing arguments or a missing key both fall back to the current time.
        time = args != null ? args.getLong("bundle_event_start_time", System.currentTimeMillis()) : System.currentTimeMillis();
        String current = args != null ? args.getString("bundle_event_time_zone") : null;
        zoneIds = TimeZone.getAvailableIDs();
        Arrays.sort(zoneIds);
        TimeZoneFormatter formatter = new TimeZoneFormatter(getActivity());
        String[] labels = new String[zoneIds.length];
        // Stays -1, meaning no row is checked, when the current zone is null or not among the IDs.
        int checked = -1;
        for (int i = 0; i < zoneIds.length; i++) {
            // e.g. "Asia/Seoul - Korean Standard Time (GMT+09:00)".
            labels[i] = zoneIds[i] + " - " + formatter.format(getActivity(), zoneIds[i], time, true);
            if (zoneIds[i].equals(current)) {
                checked = i;
            }
        }
        return new AlertDialog.Builder(getActivity()).setSingleChoiceItems(labels, checked, this).create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (listener != null) {
            // which indexes zoneIds because the labels were built in the same order; the listener
            // also gets the moment the labels were formatted for.
            listener.onTimeZoneSelected(new TimeZoneItem(zoneIds[which], time));
        }
        // Dismissed even when no listener is set.
        dismiss();
    }
}
