/*
 * Handles a picked accessory. It hides the accessory list and has the activity's accessory loader
 * build a detail view for it. It then adds that view to the content container and marks details as
 * open.
 */
package unnamed;

import android.view.View;

import com.jaldaro.drawinglib.HomeActivity;

import kr.co.jaldaro.serverutilities.models.Accessory;

// 액세서리를 선택하면 목록을 숨기고 상세 뷰를 보여준다.
final class AccessorySelectListener implements AccessorySelectListener2 {

    private TabPageLoader loader;

    AccessorySelectListener(TabPageLoader loader)
    {
        this.loader = loader;
    }

    @Override
    public final void onAccessorySelected(Accessory objPersistent)
    {
        HomeActivity.getAccessoryListView(loader.listener.activity).setVisibility(View.GONE);
        View view = HomeActivity.getAccessoryLoader(loader.listener.activity).createView(objPersistent);
        HomeActivity.getContentContainer(loader.listener.activity).addView(view);
        // The open flag makes TabPageLoader remove the detail view and show the list again on its
        // next run.
        HomeActivity.setDetailsOpen(loader.listener.activity ,true);
    }
}
