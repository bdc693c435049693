/*
 * Maps a list index to a brush type by skipping type 6: indexes 0 to 5 stay, 6 becomes 7.
 */
package unnamed;

final class ToolIndexCallback
implements ItemSelectListener
{
private DrawingController owner;

ToolIndexCallback(DrawingController ctx)
{
  owner = ctx;
}

@Override
public final void onItemSelected(int index)
{
  if (index > 5)
    index++;
  owner.applyBrushType(index);
}
}
