/*
 * Applies one of four preset brush paths when its option view is tapped, redraws the preview as
 * type 11 and leaves the select_check mark on that option only.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

final class ToolOptionClickListener
implements View.OnClickListener
{
private DrawingController owner;
private ArrayList values;
private View container;

ToolOptionClickListener(DrawingController ctx, ArrayList values, View container)
{
  owner = ctx;
  this.values = values;
  this.container = container;
}

public final void onClick(View view)
{
  // Tags run "1" to "4", matching the loop below, so tag "2" picks values.get(1).
  int selectedIndex = Integer.parseInt((String)view.getTag()) - 1;
  DrawUtils.brushSettings.setPath((String)this.values.get(selectedIndex), true);
  ((ImageView)view.findViewWithTag("select_check")).setVisibility(View.VISIBLE);
  owner.brushView.updateBrushType(11, true);
  for (int i = 0; i < 4; i++) {
    View tabView = this.container.findViewWithTag("" + (i + 1));
    if (i != selectedIndex)
      ((ImageView)tabView.findViewWithTag("select_check")).setVisibility(View.INVISIBLE);
  }
}
}
