/*
 * A vertical list of tappable text rows inside a popup, one row per QuickActionItem. setItem adds
 * the item and its row at the same index, so a row's position in rows always matches the item's
 * index in items. A tap reports that index and the item's id, then dismisses. show measures the
 * list to place it under the anchor, and onDismiss forwards every close.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A popup list of actions shown under the view it is anchored to. A tap on an action gives the item
 * listener its row and id, then closes the popup; the dismiss listener is told of every close once
 * this view is set as the popup's dismiss listener.
 */
public final class QuickActionView extends PopupController implements PopupWindow.OnDismissListener {

    /**
     * May stay null; a tap then only closes the popup.
     */
    public ItemActionListener itemActionListener;
    public QuickActionListener dismissListener;
    /** 3 centres the popup under its anchor; any other value aligns it to the anchor's left. */
    public int anchorPosition = 3;

    /**
     * Holds the rows in the order setItem was called.
     */
    private final LinearLayout rows;
    /**
     * Index i holds the item of rows' child i.
     */
    private final ArrayList<QuickActionItem> items = new ArrayList<QuickActionItem>();

    public QuickActionView(Context context) {
        super(context);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        rows.setBackgroundColor(Color.WHITE);
        setContentView(rows);
    }

    /** Adds an action as the next row. */
    public final void setItem(QuickActionItem item) {
        // The index is taken before the add, so it equals the position the new row gets in rows;
        // the click handler looks the item up by it.
        final int pos = items.size();
        items.add(item);

        TextView row = new TextView(rows.getContext());
        // 12 dp turned into pixels: at density 2.0 the padding is 24 px on every side and between
        // icon and text.
        int padding = (int) (12 * rows.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setTextColor(Color.BLACK);
        row.setText(item.title);
        row.setCompoundDrawablesWithIntrinsicBounds(item.icon, null, null, null);
        row.setCompoundDrawablePadding(padding);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemActionListener != null) {
                    itemActionListener.onItemClick2(QuickActionView.this, pos, items.get(pos).id);
                }
                // Dismiss runs after the listener, and also when no listener is set.
                dismiss();
            }
        });
        rows.addView(row);
    }

    /** Marks the row at pos as the chosen one. */
    public final void select(int pos) {
        // Every row other than pos is unselected, so a pos outside the list clears the selection.
        for (int i = 0; i < rows.getChildCount(); i++) {
            rows.getChildAt(i).setSelected(i == pos);
        }
    }

    public final void show(View anchor) {
        // setupPopup is called before measuring and showing.
        setupPopup();
        // Unspecified specs give the rows' natural width, which the centring needs before the
        // popup is laid out.
        rows.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Example: anchor 300 px wide, rows 200 px gives an offset of 50; rows wider than the
        // anchor give a negative offset that shifts the popup left.
        int xOffset = anchorPosition == 3 ? (anchor.getWidth() - rows.getMeasuredWidth()) / 2 : 0;
        // Drops the popup below the anchor, moved right by xOffset.
        popupWindow.showAsDropDown(anchor, xOffset, 0);
    }

    @Override
    public final void onDismiss() {
        // Fires on every close, including the one after an item tap.
        if (dismissListener != null) {
            dismissListener.onDismiss2();
        }
    }
}
