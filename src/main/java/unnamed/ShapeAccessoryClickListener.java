/*
 * Handles a tap on an accessory item: stores its id as the controller's bgTabIndex, builds the
 * media view for that id, then schedules ShapePageSwitchTask.
 */
package unnamed;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;

import kr.co.jaldaro.serverutilities.models.Accessory;

final class ShapeAccessoryClickListener implements AdapterView.OnItemClickListener
{
    private DrawingController owner;
    final ViewPager pager;

    ShapeAccessoryClickListener(DrawingController ctx, ViewPager pager)
    {
        owner = ctx;
        this.pager = pager;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        owner.bgTabIndex = ((Accessory)owner.accessoryAdapter2.getItem(position)).id;
        owner.createMediaView(owner.bgTabIndex, owner.accessoryAdapter2);
        // The pager moves to page 1 only 100 ms later, after the media view call above.
        pager.postDelayed(new ShapePageSwitchTask(this), 100L);
    }
}
