/*
 * Takes the selected item's url as the shape in the shared settings and shows it on the preview.
 * Each list entry must be a BrushItem and the index must be in range.
 */
package unnamed;

import java.util.ArrayList;

final class ShapeUrlSelectListener implements ItemSelectListener {
    private DrawingController controller;
    private ArrayList items;

    ShapeUrlSelectListener(DrawingController controller, ArrayList items) {
        this.controller = controller;
        this.items = items;
    }

    @Override
    public final void onItemSelected(int itemIndex) {
        DrawUtils.shapeSettings.label = ((BrushItem) this.items.get(itemIndex)).url;
        this.controller.shapePreview.setShapeUrl(DrawUtils.shapeSettings.label);
    }
}
