/*
 * Switches between two paired tab groups on touch down: the first tab also selects the third and
 * shows the first panel, while any other view selects the second and fourth and shows the second
 * panel. The chosen side is kept in the controller's defaultSize and passed on to
 * populateBrushTab.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

final class TabTouchListener2
implements View.OnTouchListener
{
private DrawingController owner;
private View firstTab;
private View secondTab;
private View thirdTab;
private View fourthTab;
private View firstPanel;
private View secondPanel;

TabTouchListener2(DrawingController ctx, View firstTab, View secondTab, View thirdTab, View fourthTab, View firstPanel, View secondPanel)
{
  owner = ctx;
  this.firstPanel = firstPanel;
  this.secondPanel = secondPanel;

  this.firstTab = firstTab;
  this.secondTab = secondTab;
  this.thirdTab = thirdTab;
  this.fourthTab = fourthTab;
}

public final boolean onTouch(View view, MotionEvent motionevent)
{
  int i = motionevent.getAction();
  boolean flag = false;
  // Action 0 is ACTION_DOWN; every other action returns false and is not consumed.
  if (i == 0) {
    // Touching the side that is already active is consumed with no change.
    if (view == firstTab && owner.defaultSize == 0)
      return true;
    if (view == secondTab && owner.defaultSize == 1)
      return true;
    firstTab.setSelected(false);
    secondTab.setSelected(false);
    thirdTab.setSelected(false);
    fourthTab.setSelected(false);
    firstPanel.setVisibility(View.INVISIBLE);
    secondPanel.setVisibility(View.INVISIBLE);

    if (view == firstTab) {
      owner.defaultSize = 0;
      firstTab.setSelected(true);
      firstPanel.setVisibility(View.VISIBLE);
      thirdTab.setSelected(true);
    }
    else {
      owner.defaultSize = 1;
      secondTab.setSelected(true);
      secondPanel.setVisibility(View.VISIBLE);
      fourthTab.setSelected(true);
    }

    // populateBrushTab gets true for side 0 and false for side 1.
    if (owner.defaultSize == 0)
      flag = true;

    owner.populateBrushTab(flag);
    return true;
  }
  return false;
}
}
