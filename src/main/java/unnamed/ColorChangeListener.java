/*
 * Forwards each color the text tool's picker reports to the controller's applyTextColor, through
 * the tab listener that owns it.
 */
package unnamed;

final class ColorChangeListener implements ColorCallback {
    private TextToolTabListener listener;

    ColorChangeListener(TextToolTabListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onColorChanged(int color) {
        DrawingController.applyTextColor(this.listener.controller, color);
    }
}
