/*
 * Forwards drawing events to the controller: a refresh shows the too-many-steps dialog, a selected
 * int becomes the brush color, and a touch start asks the controller to confirm closing.
 */
package unnamed;

final class ColorPickerCallback
implements DrawingListener
{
private DrawingController owner;

ColorPickerCallback(DrawingController ctx)
{
  owner = ctx;
}

@Override
public final void onRefresh()
{
  DrawingController.showTooManyStepsDialog(owner);
}

@Override
public final void onToolSelected(int toolIndex)
{
  DrawUtils.brushSettings.color = toolIndex;
  DrawUtils.brushSettings.initRenderer(owner.activity);
  // brushModeView may be null; the color still reaches the brush settings.
  if (owner.brushModeView != null) {
    owner.brushModeView.setBackgroundColor(DrawUtils.brushSettings.color);
  }
}

@Override
public final void onTouchStart()
{
  owner.confirmClose();
}
}
