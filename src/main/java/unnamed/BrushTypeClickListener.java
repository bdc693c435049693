/*
 * Switches the brush type when a tool view is tapped, moving the select_check mark from the old
 * tool to the new one and reinitializing the renderer.
 */
package unnamed;

import android.view.View;

final class BrushTypeClickListener
implements View.OnClickListener
{
private DrawingController owner;
private View container;

BrushTypeClickListener(DrawingController ctx, View container)
{
  owner = ctx;
  this.container = container;
}

public final void onClick(View view)
{
  // lastBrushType is 0-based, while tags are 1-based; types 7 and 8 stand at tags "6" and "7".
  int oldType = DrawUtils.brushSettings.lastBrushType;
  View toolView = this.container.findViewWithTag("" + (oldType >= 7 ? oldType - 1 : oldType + 1));
  if (toolView != null)
    toolView.findViewWithTag("select_check").setVisibility(View.INVISIBLE);

  // Tags "1" to "5" give types 0 to 4; tags "6" and "7" skip ahead, so tag "6" gives 5, then 5 + 2
  // = 7.
  int tag = Integer.parseInt((String)view.getTag()) - 1;
  if (tag >= 5)
    tag += 2;

  DrawUtils.brushSettings.lastBrushType = tag;
  owner.brushView.setBrushType(tag);
  DrawUtils.brushSettings.type = tag;
  DrawUtils.brushSettings.initRenderer(owner.activity);
  view.findViewWithTag("select_check").setVisibility(View.VISIBLE);
}
}
