/*
 * Builds one Button per ExtraMenuItem, in list order, and centres them in a LinearLayout. The view
 * keeps no reference to the item list afterwards, so a changed list needs a new view. A tap
 * reaches the listener as that button's index in items.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.List;

/**
 * The row (or, in landscape, the column) of extra menu buttons, each itemSize square; a tap is
 * reported with the button's position.
 */
public final class ExtraMenuView extends LinearLayout {

    public ExtraMenuView(Context context, List<ExtraMenuItem> items, int itemSize, boolean vertical, final ItemSelectListener listener) {
        super(context);
        setOrientation(vertical ? VERTICAL : HORIZONTAL);
        setGravity(Gravity.CENTER);
        for (int i = 0; i < items.size(); i++) {
            ExtraMenuItem item = items.get(i);
            Button button = new Button(context);
            button.setText(item.title);
            if (item.backgroundColor != 0) {
                button.setBackgroundColor(item.backgroundColor);
            }
            // Runs after setBackgroundColor, and the selector is preferred over the icon when both
            // are set.
            button.setBackground(item.selector != null ? item.selector : item.icon);
            if (item.overlay != null) {
                button.setForeground(item.overlay);
            }
            // Copied into a final local so that each anonymous listener keeps its own index; for
            // example, the third button always reports 2.
            final int position = i;
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemSelected(position);
                }
            });
            // Both sides are itemSize, so every button is square whatever the orientation.
            addView(button, new LayoutParams(itemSize, itemSize));
        }
    }
}
