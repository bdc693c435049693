/*
 * A long press on a gallery item enters multi-select mode. It shows the private footer, selects
 * the pressed item, swaps the header title for a done label, hides the menu button and locks the
 * side drawer closed.
 */
package unnamed;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;

import com.jaldaro.drawinglib.HomeActivity;
import com.jaldaro.drawinglib.R;

public final class GalleryItemLongClickListener implements AdapterView.OnItemLongClickListener {

    private HomeActivity activity;

    public GalleryItemLongClickListener(HomeActivity activity){this.activity=activity;}

    // 다중 선택 모드로 전환한다. 사용자 유형 1, 7 에서만 허용된다.
    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Returning false leaves the long press unhandled for other user types, so no multi-select
        // starts.
        if (DialogHelper.galleryData.userType != 1 && DialogHelper.galleryData.userType != 7) return false;

        HomeActivity.getPrivateFooter(activity).setVisibility(View.VISIBLE);

        activity.categoryAdapter.setSelection(true, position, view);

        // The current header text is stored before the done label replaces it.
        HomeActivity.setSavedTitle(activity,""+ HomeActivity.getHeaderName(activity).getText());
        HomeActivity.getHeaderName(activity).setText(activity.getString(R.string.home_multi_select_done));
        HomeActivity.getMenuButton(activity).setVisibility(View.GONE);
        HomeActivity.getSideMenu(activity).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        return true;
    }
}
