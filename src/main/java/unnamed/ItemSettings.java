/*
 * Item settings with defaults: margins -2, four lines, alpha 255, unit scales, zero rotation,
 * width 0 and scale 1.
 */
package unnamed;

public final class ItemSettings extends TaskRunner {

    public int leftMargin = -2;
    public int topMargin = -2;
    public int maxLines = 4;
    public int alpha = 255;
    public float scaleX = 1;
    public float scaleY = 1;
    public float scaleZ = 1;
    public float rotation;

    public String label;

    public ItemSettings() {
        this.width = 0;
        this.scale = 1;
    }
}
