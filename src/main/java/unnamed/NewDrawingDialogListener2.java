/*
 * Handles the buttons of a home-screen dialog. Before acting on the button, it closes both the
 * shared alert dialog and the StyledSpan progress indicator, so neither stays on screen whichever
 * path runs.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

import com.jaldaro.drawinglib.HomeActivity;
import com.jaldaro.drawinglib.R;

/**
 * The positive button reloads the gallery; any other button switches back to My Drawings.
 */

public final class NewDrawingDialogListener2 implements DialogInterface.OnClickListener {

    private HomeActivity activity;

    public NewDrawingDialogListener2(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if(AppUtils2.alertDialog != null) {
            AppUtils2.alertDialog.dismiss();
            AppUtils2.alertDialog = null;
        }

        StyledSpan.dismiss();
        if(which == DialogInterface.BUTTON_POSITIVE) {
            // Either adapter may still be null, so each one is emptied only if it exists. The
            // gallery adapter is also notified, so its view redraws empty before new data is
            // requested.
            if(activity.galleryAdapter != null) {
                activity.galleryAdapter.clear();
                activity.galleryAdapter.notifyDataSetChanged();
            }
            if(activity.categoryAdapter != null) {
                activity.categoryAdapter.removeAll();
            }
            // A new ServerApiClient bound to the activity is set to fetch the gallery XML and then
            // added to the activity's request queue.
            ServerApiClient api2 = new ServerApiClient(activity, activity);
            api2.fetchGalleryXml();
            HomeActivity.getRequestQueue(activity).add(api2);
        } else {
            // This is the same section-1 reset as HomeNavResetListener, and it is skipped when
            // there is no side menu.
            if(HomeActivity.getSideMenu(activity) != null) {
                HomeActivity.getSideMenu(activity).selectSection(1);
                HomeActivity.setNavSection(activity, 1);
                HomeActivity.getHeaderName(activity).setText(activity.getString(AppUtils2.onlineEdition ? R.string.nav_my_drawings_oe : R.string.nav_my_drawings));
                HomeActivity.getDrawingGrid(activity).setVisibility(View.VISIBLE);
                HomeActivity.getPrivateGrid(activity).setVisibility(View.GONE);
                HomeActivity.getGalleryTabs(activity).setVisibility(View.GONE);
            }
        }
    }
}
