/*
 * Applies a locale picked from a dialog: it shows the locale's name in the holder's text view,
 * then stores the locale on the settings activity.
 */
package unnamed;

import java.util.Locale;

import kr.co.jaldaro.registration.ADCCanvasSettingsActivity;

final class ActivityLocaleListener implements LocaleListener {

    private LocaleClickListener holder;

    ActivityLocaleListener(LocaleClickListener c) {
        holder = c;
    }

    @Override
    public final void onLocaleSelected(Locale l) {
        String selectedValue = LocaleDialog.getLocaleName(holder.activity.getResources(), l);
        holder.textView.setText(selectedValue);
        ADCCanvasSettingsActivity.setLocale(holder.activity, l);
    }
}
