/*
 * Stores a color picked for the shape fill in leftMargin and paints the fill swatch with it. It
 * then redraws the preview with that fill and the stroke color kept in topMargin.
 */
package unnamed;

import android.view.View;

import com.jaldaro.drawinglib.R;

final class ShapeFillColorListener implements ColorCallback {

    private DrawingController controller;

    ShapeFillColorListener(DrawingController controller) {
        this.controller = controller;
    }

    @Override
    public final void onColorChanged(int color) {
        DrawUtils.shapeSettings.leftMargin = color;
        View colorBg = this.controller.shapeLayout.findViewById(R.id.fill_settings).findViewById(R.id.colorBg);
        colorBg.setBackgroundColor(color);
        this.controller.shapePreview.setShapeSize(DrawUtils.shapeSettings.leftMargin, DrawUtils.shapeSettings.topMargin);
    }
}
