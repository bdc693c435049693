/*
 * Handles a tap on an accessory item: stores its id as the controller's currentTab, selects that
 * tab through the second accessory adapter, then schedules StickerPageSwitchTask.
 */
package unnamed;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;

import kr.co.jaldaro.serverutilities.models.Accessory;

final class StickerAccessoryClickListener implements AdapterView.OnItemClickListener
{
    private DrawingController owner;
    final ViewPager pager;

    StickerAccessoryClickListener(DrawingController ctx, ViewPager pager)
    {
        owner = ctx;
        this.pager = pager;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        owner.currentTab = ((Accessory)owner.accessoryAdapter2.getItem(position)).id;
        owner.selectTab(owner.currentTab, owner.accessoryAdapter2);
        // The pager moves to page 1 only 100 ms later, after the tab selection above.
        pager.postDelayed(new StickerPageSwitchTask(this), 100L);
    }
}
