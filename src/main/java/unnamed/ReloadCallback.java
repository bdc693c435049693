/*
 * Shows the controller's pan and zoom footer as soon as a zoom begins.
 */
package unnamed;

final class ReloadCallback
implements ZoomListener
{
private DrawingController owner;

ReloadCallback(DrawingController ctx)
{
  owner = ctx;
}

@Override
public final void onZoomStart()
{
  owner.showPanZoomFooter();
}
}
