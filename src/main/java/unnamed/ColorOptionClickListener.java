/*
 * Applies one of four preset texts to the text brush when its option view is tapped, redraws the
 * preview as type 12, and leaves the select_check mark on that option only.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

final class ColorOptionClickListener
implements View.OnClickListener
{
private DrawingController owner;
private ArrayList values;
private View container;

ColorOptionClickListener(DrawingController ctx, ArrayList values, View container)
{
  owner = ctx;
  this.values = values;
  this.container = container;
}

public final void onClick(View view)
{
  // Tags run "1" to "4", matching the loop below, so tag "3" picks values.get(2); values needs an
  // entry for each tag.
  int selectedIndex = Integer.parseInt((String)view.getTag()) - 1;
  DrawUtils.textBrushSettings.setText((String)this.values.get(selectedIndex), true);
  ((ImageView)view.findViewWithTag("select_check")).setVisibility(View.VISIBLE);
  owner.brushView.updateBrushType(12, true);
  for (int i = 0; i < 4; i++) {
    View tabView = this.container.findViewWithTag("" + (i + 1));
    if (i != selectedIndex)
      ((ImageView)tabView.findViewWithTag("select_check")).setVisibility(View.INVISIBLE);
  }
}
}
