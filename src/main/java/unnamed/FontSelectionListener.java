/*
 * Sets the brush path from the chosen BrushItem's url, rebuilds the brush tab and redraws the
 * brush preview as type 11.
 */
package unnamed;

import java.util.ArrayList;

final class FontSelectionListener
implements ItemSelectListener
{
private DrawingController owner;
private ArrayList fonts;

FontSelectionListener(DrawingController ctx, ArrayList fonts)
{
  owner = ctx;
  this.fonts = fonts;
}

@Override
public final void onItemSelected(int position)
{
  String url = ((BrushItem)this.fonts.get(position)).url;
  DrawUtils.brushSettings.setPath(url, true);
  owner.setupBrushTab();
  owner.brushView.updateBrushType(11, true);
}
}
