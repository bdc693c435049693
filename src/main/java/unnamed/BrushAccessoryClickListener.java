/*
 * Handles a tap on an accessory item: stores the item's id in the controller's colorValue, shows
 * the matching tab content for it, then schedules BrushPageSwitchTask to move the pager.
 */
package unnamed;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;

import kr.co.jaldaro.serverutilities.models.Accessory;

final class BrushAccessoryClickListener implements AdapterView.OnItemClickListener
{
    private DrawingController owner;
    final ViewPager pager;

    BrushAccessoryClickListener(DrawingController ctx, ViewPager pager)
    {
        owner = ctx;
        this.pager = pager;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        owner.colorValue = ((Accessory)owner.accessoryAdapter2.getItem(position)).id;
        owner.showTabContent(owner.colorValue, owner.accessoryAdapter2);
        // Posted on the pager, so the switch to page 1 runs 100 ms later, after the content change
        // above.
        pager.postDelayed(new BrushPageSwitchTask(this), 100L);
    }
}
