/*
 * Renders each LocaleItem as a CheckedTextView, checking the row whose locale equals the dialog's
 * static selectedLocale and drawing each label in its own locale.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import java.util.List;

/**
 * 로캘 메뉴 항목 뷰 어댑터.
 */
final class LocaleAdapter extends ArrayAdapter<LocaleItem> {
    private int checkedTextViewId;
    private LayoutInflater inflater;
    private int itemLayoutRes;

    LocaleAdapter(Context context, int resource, int textViewResourceId, List objects, LayoutInflater inflater, int itemLayoutRes, int checkedTextViewId) {
        super(context, resource, textViewResourceId, objects);
        this.inflater = inflater;
        this.itemLayoutRes = itemLayoutRes;
        this.checkedTextViewId = checkedTextViewId;
    }

    @Override // android.widget.ArrayAdapter, android.widget.Adapter
    public final View getView(int position, View v, ViewGroup parent) {
        CheckedTextView tv;
        // A recycled row keeps its CheckedTextView in the view tag, so the view lookup runs only
        // when a row is first inflated.
        if (v == null) {
            v = this.inflater.inflate(itemLayoutRes, parent, false);
            tv = (CheckedTextView) v.findViewById(checkedTextViewId);
            v.setTag(tv);
        } else {
            tv = (CheckedTextView) v.getTag();
        }
        LocaleItem localeItem = (LocaleItem) getItem(position);
        boolean z = false;
        // While nothing is selected, selectedLocale is null and no row is checked.
        if (LocaleDialog.selectedLocale != null && localeItem.locale.equals(LocaleDialog.selectedLocale)) {
            z = true;
        }
        tv.setChecked(z);
        tv.setText(localeItem.toString());
        // The text locale is set per row, so each name is drawn with its own locale rather than
        // the device's.
        tv.setTextLocale(localeItem.locale);
        return v;
    }
}
