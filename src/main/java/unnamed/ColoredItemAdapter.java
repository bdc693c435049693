/*
 * List adapter for the activity's multiple-choice rows that colours each row's text with a colour
 * the activity gives for that position.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import kr.co.jaldaro.registration.RegSendAndPlayActivity;

public final class ColoredItemAdapter extends ArrayAdapter<String> {
    private RegSendAndPlayActivity activity;

    public ColoredItemAdapter(RegSendAndPlayActivity activity, Context context, int i) {
        // The row layout is always the platform multiple-choice item. Its root is a
        // CheckedTextView, which is why getView can cast each row to TextView.
        super(context, android.R.layout.simple_list_item_multiple_choice);
        this.activity = activity;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        View view2 = super.getView(position, view, viewGroup);
        ((TextView) view2).setTextColor(RegSendAndPlayActivity.getStatusColor(this.activity, position));
        return view2;
    }
}
