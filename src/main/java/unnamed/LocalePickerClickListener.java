/*
 * Serves both LocaleDialog buttons, passing the shared selectedLocale, which may still be null, to
 * the dialog's listener only for button value -1 and only when a listener is set.
 */
package unnamed;

import android.content.DialogInterface;

final class LocalePickerClickListener implements DialogInterface.OnClickListener {
    private LocaleDialog dialog;

    LocalePickerClickListener(LocaleDialog dialog) {
        this.dialog = dialog;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        if (i == -1 && this.dialog.listener != null) {
            this.dialog.listener.onLocaleSelected(LocaleDialog.selectedLocale);
        }
    }
}
