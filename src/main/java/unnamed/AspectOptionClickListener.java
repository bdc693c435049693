/*
 * Handles a tap on one row of the aspect dialog. The row's tag, counted from 1, picks one of four
 * fixed ratios, and the dialog's OK handler later reads that ratio.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import com.jaldaro.drawinglib.R;

/**
 * Moves the selection marker to the tapped aspect option and stores its ratio in
 * DrawUtils.aspectRatio.
 */
final class AspectOptionClickListener implements View.OnClickListener {

    private DrawingDisplayFragment owner;
    private View dialogView;

    AspectOptionClickListener(DrawingDisplayFragment o, View dialog) {
        owner = o;
        this.dialogView = dialog;
    }

    @Override
    public void onClick(View view) {
        // Tags count from 1, so a row tagged "3" gives index 2 and the ratio 0.5625; a tag that is
        // not a number throws NumberFormatException.
        int index = Integer.parseInt(view.getTag().toString()) - 1;
        View selector = view.findViewById(R.id.selector);

        LinearLayout layout = (LinearLayout) dialogView.findViewById(R.id.aspectSelContainer);
        // Every row's marker is hidden first, so only the tapped row's marker is visible
        // afterwards.
        for (int i = 0; i < layout.getChildCount(); i++) {
            View lineLayout = layout.getChildAt(i);
            lineLayout.findViewById(R.id.selector)
                    .setVisibility(View.INVISIBLE);
        }
        selector.setVisibility(View.VISIBLE);

        // An index outside 0..3 moves the marker but leaves aspectRatio unchanged.
        if (index == 0) {
            DrawUtils.aspectRatio = 1.7778F;
        }
        else if (index == 1) {
            DrawUtils.aspectRatio = 1.6F;
        }
        else if (index == 2) {
            DrawUtils.aspectRatio = 0.5625F;
        }
        else if (index == 3) {
            DrawUtils.aspectRatio = 0.625F;
        }
    }
}
