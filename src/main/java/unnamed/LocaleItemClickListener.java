/*
 * Records the tapped row's locale as the dialog's shared selection and redraws the list so
 * LocaleAdapter moves the checkmark.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

/**
 * 로캘 항목이 선택될 때 호출되는 리스너
 */
final class LocaleItemClickListener implements AdapterView.OnItemClickListener {
    private ArrayAdapter adapter;
    private LocaleDialog dialog;

    LocaleItemClickListener(LocaleDialog dialog, ArrayAdapter adapter) {
        this.dialog = dialog;
        this.adapter = adapter;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // The item comes from the dialog's listView adapter, which is the same LocaleAdapter
        // passed in, so the position indexes its sorted item list.
        LocaleDialog.selectedLocale = ((LocaleItem) this.dialog.listView.getAdapter().getItem(i)).locale;
        this.adapter.notifyDataSetChanged();
    }
}
