/*
 * Passes a category picked in a list to the home screen, which shows that category in its gallery
 * grid; the trailing false is forwarded unchanged.
 */
package unnamed;

import com.jaldaro.drawinglib.HomeActivity;

import kr.co.jaldaro.serverutilities.models.GalleryData.Category;

public final class CategorySelectListener implements CategorySelectListener2 {
    private HomeActivity activity;

    public CategorySelectListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCategorySelected(Category category) {
        HomeActivity.showCategory(activity, category, HomeActivity.getGalleryGrid(activity), false);
    }
}
