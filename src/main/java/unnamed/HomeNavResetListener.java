/*
 * Dialog handler that, for any button, closes the shared alert dialog and puts the home screen
 * back on side-menu section 1: the drawing grid shown and the private grid and gallery tabs
 * hidden.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

import com.jaldaro.drawinglib.HomeActivity;
import com.jaldaro.drawinglib.R;

public final class HomeNavResetListener implements DialogInterface.OnClickListener {

    private HomeActivity activity;

    public HomeNavResetListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if(AppUtils2.alertDialog != null) {
            AppUtils2.alertDialog.dismiss();
            AppUtils2.alertDialog = null;
        }

        // If there is no side menu, nothing is switched, and the grids and header stay as they
        // were.
        if(HomeActivity.getSideMenu(activity) != null) {
            HomeActivity.getSideMenu(activity).selectSection(1);
            HomeActivity.setNavSection(activity, 1);
            // The header text depends on whether the online edition flag is set.
            HomeActivity.getHeaderName(activity).setText(activity.getString(AppUtils2.onlineEdition ? R.string.nav_my_drawings_oe : R.string.nav_my_drawings));
            HomeActivity.getDrawingGrid(activity).setVisibility(View.VISIBLE);
            HomeActivity.getPrivateGrid(activity).setVisibility(View.GONE);
            HomeActivity.getGalleryTabs(activity).setVisibility(View.GONE);
        }
    }
}
