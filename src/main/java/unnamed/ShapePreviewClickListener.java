/*
 * Selects a shape from the accessory grid: its string form becomes the shared shape label and is
 * loaded into the current tab's shape preview, then the adapter marks the position selected.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TabHost;

import com.jaldaro.drawinglib.R;
import com.jaldaro.drawinglib.view.ShapeView;

final class ShapePreviewClickListener
implements AdapterView.OnItemClickListener
{
private DrawingController owner;

ShapePreviewClickListener(DrawingController ctx)
{
  owner = ctx;
}

public final void onItemClick(AdapterView<?> adapterview, View view, int position, long id)
{
  String path = owner.accessoryAdapter.getItem(position).toString();
  // Searches only the tab currently shown, so the preview must sit in that tab's view.
  ShapeView view1 = (ShapeView)((TabHost)owner.shapeLayout.findViewById(android.R.id.tabhost)).getCurrentView().findViewById(R.id.shapePreview);
  DrawUtils.shapeSettings.label = path;
  view1.setShapeUrl(path);
  owner.accessoryAdapter.setSelectedIndex(position);
}
}
