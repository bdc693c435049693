/*
 * Sets up the drawing grid's selection footer from selection events. No selection clears the
 * selection and unchecks the grid. A single selection picks one of three footer variants from
 * whether the item is playable and from the user's type and cookie. A multiple selection picks
 * between two variants by the same user test. Each chosen footer is bound through
 * bindFooterButtons.
 */
package unnamed;

import android.view.View;

import com.jaldaro.drawinglib.HomeActivity;

public final class ViewModeCallback implements SelectionListener {

    private HomeActivity activity;


    public ViewModeCallback(HomeActivity activity)
    {
        this.activity= activity;
    }

    @Override
    public final void onNoneSelected()
    {
        HomeActivity.clearSelection(activity);
        HomeActivity.getDrawingAdapter(activity).setItemChecked(false, -1, null);
    }

    @Override
    public final void onSingleSelected(int position)
    {
        // Single and multiple selection both show the selection footer before choosing the variant
        // inside it.
        HomeActivity.getSelectionFooter(activity).setVisibility(View.VISIBLE);

        // Play applies only when AppUtils2.dialogShown is set and the item's play data has
        // mediaType 2. The && skips loading the play data when the flag is false.
        final boolean playEnabled = (AppUtils2.dialogShown && HomeActivity.loadPlayData(activity, HomeActivity.getDrawingAdapter(activity).getUri(position)).mediaType == 2);

        // The playable case shows only footer2Option and hides both upload variants and
        // footer3Option.
        if (playEnabled) {
            HomeActivity.getFooter3OptionUpload(activity).setVisibility(View.GONE);
            HomeActivity.getFooter2OptionUpload(activity).setVisibility(View.GONE);

            HomeActivity.getFooter2Option(activity).setVisibility(View.VISIBLE);
            HomeActivity.getFooter3Option(activity).setVisibility(View.GONE);

            HomeActivity.bindFooterButtons(activity, HomeActivity.getFooter2Option(activity));
        } else {
            // A user whose type is not 2 and who holds a cookie gets footer3OptionUpload. Type 2
            // or a null cookie gets footer3Option.
            if (DialogHelper.galleryData.userType != 2 && DialogHelper.galleryData.cookie != null) {

                HomeActivity.getFooter3Option(activity).setVisibility(View.GONE);
                HomeActivity.getFooter2Option(activity).setVisibility(View.GONE);

                HomeActivity.getFooter3OptionUpload(activity).setVisibility(View.VISIBLE);
                HomeActivity.getFooter2OptionUpload(activity).setVisibility(View.GONE);

                HomeActivity.bindFooterButtons(activity, HomeActivity.getFooter3OptionUpload(activity));
            } else {
                HomeActivity.getFooter3OptionUpload(activity).setVisibility(View.GONE);
                HomeActivity.getFooter2OptionUpload(activity).setVisibility(View.GONE);

                HomeActivity.getFooter3Option(activity).setVisibility(View.VISIBLE);
                HomeActivity.getFooter2Option(activity).setVisibility(View.GONE);

                HomeActivity.bindFooterButtons(activity, HomeActivity.getFooter3Option(activity));
            }
        }
    }

    @Override
    public final void onMultipleSelected()
    {
        HomeActivity.getSelectionFooter(activity).setVisibility(View.VISIBLE);

        // The same user test as the single case: type 2 or no cookie gives footer2Option, anything
        // else gives footer2OptionUpload.
        if (DialogHelper.galleryData.userType == 2 || DialogHelper.galleryData.cookie == null) {
            HomeActivity.getFooter2Option(activity).setVisibility(View.VISIBLE);
            HomeActivity.getFooter3Option(activity).setVisibility(View.GONE);

            HomeActivity.bindFooterButtons(activity, HomeActivity.getFooter2Option(activity));
        } else {
            HomeActivity.getFooter2Option(activity).setVisibility(View.GONE);
            HomeActivity.getFooter2OptionUpload(activity).setVisibility(View.VISIBLE);
            HomeActivity.getFooter3OptionUpload(activity).setVisibility(View.GONE);

            HomeActivity.bindFooterButtons(activity, HomeActivity.getFooter2OptionUpload(activity));
        }
    }
}
