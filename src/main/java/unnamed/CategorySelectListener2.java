/*
 * Callback that receives the category tapped in the gallery category grid.
 */
package unnamed;

import kr.co.jaldaro.serverutilities.models.GalleryData;

public interface CategorySelectListener2 {
    void onCategorySelected(GalleryData.Category category);
}
