/*
 * Stores a picked stroke color in topMargin only; it does not redraw the preview itself.
 */
package unnamed;

final class ShapeStrokeColorListener implements ColorCallback {

    private DrawingController controller;

    ShapeStrokeColorListener(DrawingController controller) {
        this.controller = controller;
    }

    @Override
    public final void onColorChanged(int color) {
        DrawUtils.shapeSettings.topMargin = color;
    }
}
