/*
 * When the shape tool's tab changes, finds the new tab's content by its tag, wires its done button
 * to the controller and makes its preview the controller's shapePreview. The preview then gets
 * every stored shape setting, so each tab shows the same edge size, opacity, shape and colors.
 * Only the tab named tab2 sets brushFlag; any other clears it.
 */
package unnamed;

import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TabHost;

import com.jaldaro.drawinglib.R;
import com.jaldaro.drawinglib.view.ShapeView;

final class TabChangeHandler implements TabHost.OnTabChangeListener {

    private DrawingController controller;

    TabChangeHandler(DrawingController controller) {
        this.controller = controller;
    }

    @Override
    public final void onTabChanged(String s) {
        ViewGroup viewGroup = (ViewGroup) this.controller.shapeLayout.findViewWithTag(s);
        ((ImageButton) viewGroup.findViewById(R.id.shape_tool_done_btn)).setOnClickListener(this.controller);
        this.controller.brushFlag = s.equalsIgnoreCase("tab2");
        this.controller.shapePreview = ((ShapeView) viewGroup.findViewById(R.id.shapePreview));
        this.controller.shapePreview.setEdgeSize(DrawUtils.shapeSettings.maxLines);
        this.controller.shapePreview.setOpacity(DrawUtils.shapeSettings.alpha);
        this.controller.shapePreview.setShapeUrl(DrawUtils.shapeSettings.label);
        this.controller.shapePreview.setShapeSize(DrawUtils.shapeSettings.leftMargin, DrawUtils.shapeSettings.topMargin);
    }
}
