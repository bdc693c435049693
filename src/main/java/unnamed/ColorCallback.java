/*
 * A single-method listener that receives the picked colour as an int.
 */
package unnamed;

/**
 * Told the colour the user picked in a ColorPickerView.
 */
public interface ColorCallback {
    void onColorChanged(int color);
}
