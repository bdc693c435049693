/*
 * Sets the text alignment from whichever of three alignment buttons was clicked and shows the one
 * panel that belongs to that alignment. The choice is written to the shared DrawUtils.textSettings
 * and pushed to the editor's text preview, so any other code reading textSettings.textAlign sees
 * it.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;

final class AlignmentClickListener implements View.OnClickListener {
    private View centerButton;
    private DrawingController editor;
    private View firstPanel;
    private View leftButton;
    private View rightButton;
    private View secondPanel;
    private View thirdPanel;

    AlignmentClickListener(DrawingController editor, View firstAlignmentPanel,
            View secondAlignmentPanel, View thirdAlignmentPanel, View leftAlignmentButton,
            View rightAlignmentButton, View centerAlignmentButton) {
        this.editor = editor;
        this.firstPanel = firstAlignmentPanel;
        this.secondPanel = secondAlignmentPanel;
        this.thirdPanel = thirdAlignmentPanel;
        this.leftButton = leftAlignmentButton;
        this.rightButton = rightAlignmentButton;
        this.centerButton = centerAlignmentButton;
    }

    @Override
    public final void onClick(View v) {
        // All three panels are hidden first so that at most one is visible after the click,
        // whichever one was showing before.
        this.firstPanel.setVisibility(View.INVISIBLE);
        this.secondPanel.setVisibility(View.INVISIBLE);
        this.thirdPanel.setVisibility(View.INVISIBLE);
        // A clicked view that matches none of the three buttons leaves textAlign unchanged, so the
        // preview and panel just reflect the stored alignment.
        if (v == this.leftButton) {
            DrawUtils.textSettings.textAlign = Gravity.LEFT;
        } else if (v == this.rightButton) {
            DrawUtils.textSettings.textAlign = Gravity.RIGHT;
        } else if (v == this.centerButton) {
            DrawUtils.textSettings.textAlign = Gravity.CENTER;
        }
        this.editor.textPreview.setAlignment(DrawUtils.textSettings.textAlign);
        // The panel is picked from the stored alignment, not from the clicked view: LEFT shows the
        // first panel, CENTER the second and RIGHT the third, while any other value leaves all
        // three hidden.
        if (DrawUtils.textSettings.textAlign == Gravity.CENTER) {
            this.secondPanel.setVisibility(View.VISIBLE);
        } else if (DrawUtils.textSettings.textAlign == Gravity.LEFT) {
            this.firstPanel.setVisibility(View.VISIBLE);
        } else if (DrawUtils.textSettings.textAlign == Gravity.RIGHT) {
            this.thirdPanel.setVisibility(View.VISIBLE);
        }
    }
}
