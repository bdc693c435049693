/*
 * Paints the target view with each color the picker reports and stores it in
 * ColorConfig.colorVersion, the shared color that ColorDialogDismissListener later applies to
 * closeButton2.
 */
package unnamed;

import android.view.View;

import com.jaldaro.drawinglib.draw.ColorConfig;

final class ColorSelectionCallback implements ColorCallback {
    private DrawingController owner;
    private View target;

    ColorSelectionCallback(DrawingController ctx, View view) {
        owner = ctx;
        target = view;
    }

    @Override
    public final void onColorChanged(int color) {
        target.setBackgroundColor(color);

        ColorConfig.colorVersion = color;
    }
}
