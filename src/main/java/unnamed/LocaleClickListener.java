/*
 * On click, opens a LocaleDialog preselected with the activity's current locale. The dialog's
 * listener is an ActivityLocaleListener that holds this object, so the pick can reach the activity
 * and text view kept here.
 */
package unnamed;

import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import kr.co.jaldaro.registration.ADCCanvasSettingsActivity;

public final class LocaleClickListener implements View.OnClickListener {

    final ADCCanvasSettingsActivity activity;
    final TextView textView;

    public LocaleClickListener(ADCCanvasSettingsActivity activity, TextView textView) {
        this.activity = activity;
        this.textView = textView;
    }

    @Override
    public final void onClick(View view) {
        FragmentManager fragmentmanager = activity.getSupportFragmentManager();
        LocaleDialog localedialog;
        localedialog = new LocaleDialog();

        // setSelectedLocale is static, so the preselection is set on the dialog class rather than
        // on this instance, and before show.
        LocaleDialog.setSelectedLocale(ADCCanvasSettingsActivity.getLocale(activity));
        localedialog.listener = new ActivityLocaleListener(this);
        localedialog.show(fragmentmanager, "locale_picker");
    }
}
