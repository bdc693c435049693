/*
 * Stores the chosen BrushItem's url as the shared shape label and loads that same label into the
 * controller's shape preview.
 */
package unnamed;

import java.util.ArrayList;

final class ShapeUrlSelectionListener
implements ItemSelectListener
{
private DrawingController owner;
private ArrayList urls;

ShapeUrlSelectionListener(DrawingController ctx, ArrayList urls)
{
  owner = ctx;
  this.urls = urls;
}

@Override
public final void onItemSelected(int position)
{
  DrawUtils.shapeSettings.label = ((BrushItem)urls.get(position)).url;
  owner.shapePreview.setShapeUrl(DrawUtils.shapeSettings.label);
}
}
