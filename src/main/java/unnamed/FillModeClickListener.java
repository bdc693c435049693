/*
 * Switches the shape fill between solid and transparent. The solid button shows its panel and
 * enables the hue and color controls. Any other clicked view shows the transparent panel, disables
 * those controls and stores an unfilled shape.
 */
package unnamed;

import android.view.View;

import com.jaldaro.drawinglib.R;

final class FillModeClickListener implements View.OnClickListener {
    private DrawingController controller;
    private View solidPanel;
    private View transparentPanel;
    private View solidButton;
    private View hueControl;
    private View hint;

    FillModeClickListener(DrawingController controller, View solidPanel, View transparentPanel, View solidButton, View hueControl, View hint) {
        this.controller = controller;
        this.solidPanel = solidPanel;
        this.transparentPanel = transparentPanel;
        this.solidButton = solidButton;
        this.hueControl = hueControl;
        this.hint = hint;
    }

    @Override
    public final void onClick(View view) {
        // Both panels are hidden first (4 is INVISIBLE), so exactly one is visible once the branch
        // below has run.
        this.solidPanel.setVisibility(4);
        this.transparentPanel.setVisibility(4);
        if (view == this.solidButton) {
            // 0 is VISIBLE and 8 is GONE, so the hint takes no space while a solid fill is chosen.
            this.solidPanel.setVisibility(0);
            this.hueControl.setEnabled(true);
            this.hint.setVisibility(8);
            this.controller.shapeColorPicker.setEnabled(true);
        } else {
            this.transparentPanel.setVisibility(0);
            this.hueControl.setEnabled(false);
            this.hint.setVisibility(0);
            this.controller.shapeColorPicker.setEnabled(false);
            // -2 marks an unfilled shape
            DrawUtils.shapeSettings.leftMargin = -2;
            // The swatch is painted with -1, opaque white as an ARGB int, and the preview is
            // redrawn with the new fill value.
            this.controller.shapeLayout.findViewById(R.id.fill_settings).findViewById(R.id.colorBg).setBackgroundColor(-1);
            this.controller.shapePreview.setShapeSize(DrawUtils.shapeSettings.leftMargin, DrawUtils.shapeSettings.topMargin);
        }

    }
}
