/*
 * Opens the controller's brush dialog with the shape list given at construction, each time the
 * view is clicked.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;

final class ShapeRefreshClickListener
implements View.OnClickListener
{
private DrawingController owner;
private ArrayList shapes;

ShapeRefreshClickListener(DrawingController ctx, ArrayList shapes)
{
  owner = ctx;
  this.shapes = shapes;
}

public final void onClick(View v)
{
  DrawingController.showBrushDialog(owner, shapes);
}
}
