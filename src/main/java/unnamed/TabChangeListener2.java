/*
 * Reacts to color tool tab changes: wires the new tab's done button to the controller, opens the
 * image picker for tab3, and sets up effect controls and refreshes the preview for tab4 when
 * AppUtils2.onlineEdition is false.
 */
package unnamed;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TabHost;

import com.jaldaro.drawinglib.R;

final class TabChangeListener2
implements TabHost.OnTabChangeListener
{
private DrawingController owner;

TabChangeListener2(DrawingController ctx)
{
  owner = ctx;
}

public final void onTabChanged(String tabName)
{
  // Each tab view must carry its tab name as its tag for this lookup.
  View currentTab = owner.colorToolLayout.findViewWithTag(tabName);
  owner.colorDoneButton = ((ImageButton)currentTab.findViewById(R.id.color_tool_done_btn));
  if (owner.colorDoneButton != null) {
    owner.colorDoneButton.setOnClickListener(owner);
  }
  if (tabName.equalsIgnoreCase("tab3"))
  {
    // Tab3 marks the result as handled, starts a gallery pick with request code 0 and returns,
    // skipping the tab4 setup.
    DrawingController.markResultHandled(owner, true);

    Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    owner.activity.startActivityForResult(intent, 0);
    return;
  }
  if ((tabName.equalsIgnoreCase("tab4")) && (!AppUtils2.onlineEdition))
  {
    owner.setupEffectControls(owner.colorToolLayout);
    owner.refreshPreview();
  }
}
}
