/*
 * Rebinds the host's brush controls when the brush tool's tab changes. It finds the tab's view by
 * tag, sizes its brush canvas, and stores that tab's done button and BrushView on the host. The
 * new view is wired to the host's draw controller and loaded with the shared brush settings, so
 * later color callbacks reach the visible tab.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TabHost;

import com.jaldaro.drawinglib.R;
import com.jaldaro.drawinglib.view.BrushView;

final class BrushTabChangeListener implements TabHost.OnTabChangeListener {

	private DrawingController host;

	BrushTabChangeListener(DrawingController drawing) {
		this.host = drawing;
	}

	@Override
	public final void onTabChanged(String tabId) {
		// Each tab's root view must carry its tab id as its tag, or this lookup returns null.
		ViewGroup tabView = (ViewGroup) host.brushToolLayout.findViewWithTag(tabId);
		View brushCanvas = tabView.findViewById(R.id.brush_canvas);
		ViewGroup.LayoutParams brushCanvasParams = brushCanvas.getLayoutParams();
		// The canvas height is 15% of the stored screen height; for example, 1920 px gives 288.
		brushCanvasParams.height = Math.round(AppUtils2.screenHeight * 0.15f);
		host.brushDoneButton = (ImageButton) tabView.findViewById(R.id.brush_tool_done_btn);
		if (host.brushDoneButton != null) {
			host.brushDoneButton.setOnClickListener(host);
		}
		host.brushView = (BrushView) tabView.findViewById(R.id.brush_canvas);
		host.brushView.setDrawingManager(host.drawController);
		// Settings come from the shared DrawUtils.brushSettings, so every tab shows the same brush.
		host.brushView.setBrushType(DrawUtils.brushSettings.type);
		host.brushView.setOpacity(DrawUtils.brushSettings.alpha);
		host.brushView.setColor(DrawUtils.brushSettings.color);
		host.brushView.setSize(DrawUtils.brushSettings.strokeWidth);
	}
}
