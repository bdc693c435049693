/*
 * Only marks the tapped position in the chooser adapter; applying it is left to a confirm handler
 * such as FontChoiceDialogListener, which reads chooser.selectedIndex.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

final class FontItemClickListener2
implements AdapterView.OnItemClickListener
{
private DrawingController owner;
private BrushAdapter chooser;

FontItemClickListener2(DrawingController ctx, BrushAdapter chooser)
{
  owner = ctx;
  this.chooser = chooser;
}

public final void onItemClick(AdapterView<?> adapterview, View view, int position, long id)
{
  chooser.setSelectedIndex(position);
}
}
