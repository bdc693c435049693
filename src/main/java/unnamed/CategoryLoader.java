/*
 * Fills one pager page after a page change. When the private grid is visible, it turns the
 * policy's ordered templates whose layout equals the page position into gallery files and shows
 * them as one category. Otherwise it drops the old drawing adapter and sets up the drawing grid
 * from the page's child view. Both branches end by dismissing the progress dialog that
 * ProgressPagerListener showed before posting this task.
 */
package unnamed;

import android.view.View;
import android.widget.GridView;

import com.jaldaro.drawinglib.HomeActivity;
import com.jaldaro.drawinglib.R;

import kr.co.jaldaro.serverutilities.models.GBFFile;
import kr.co.jaldaro.serverutilities.models.GalleryData;
import kr.co.jaldaro.serverutilities.models.PrivateGalleryData;
import kr.co.jaldaro.serverutilities.models.Template;

final class CategoryLoader implements Runnable {
    private ProgressPagerListener listener;


    /**
     * Page index, also compared with template.layout. Page 0 lists layout-0 templates and page 1
     * lists layout-1 templates.
     */
    private int position;

    CategoryLoader(ProgressPagerListener listener, int position)
    {
        this.listener= listener;
        this.position =position;
    }


    @Override
    public final void run()
    {
        if (HomeActivity.getPrivateGrid(listener.activity).getVisibility() == View.VISIBLE) {

            // 현재 페이지 레이아웃에 맞는 템플릿들로 카테고리를 만든다.
            GalleryData.Category category = new GalleryData.Category();
            PrivateGalleryData userData = DialogHelper.galleryData;
            for (Template template : userData.policy.getOrderedTemplates())
            {
                if (template.layout != position)
                    continue;

                GBFFile file = new GBFFile();
                file.title = template.title;
                file.gbfFileName = template.gbfName;
                file.imgFileName = template.imgName;
                // The template id is carried in the file's width field.
                file.width = template.id;
                file.url = "https://" + userData.policy.service.fileServer +  userData.policy.service.mediaPath + "/" + template.imgName;
                category.addFile(file);
            }

            // The flag is true for page 0 in the online edition and for page 1 otherwise.
            HomeActivity.showCategory(listener.activity, category, HomeActivity.getPrivateGrid(listener.activity), (AppUtils2.onlineEdition ? position == 0 : position == 1));

            // An empty category shows the empty text. INVISIBLE rather than GONE keeps the text's
            // layout space when it is hidden.
            if (category.files.size() == 0)
                HomeActivity.getEmptyText(listener.activity).setVisibility(View.VISIBLE);
            else HomeActivity.getEmptyText(listener.activity).setVisibility(View.INVISIBLE);
        }
        else
        {
            // The old adapter is cleared and detached before the new grid is set up.
            if (HomeActivity.getDrawingAdapter(listener.activity) != null)
            {
                HomeActivity.getDrawingAdapter(listener.activity).clearAll();
                HomeActivity.clearDrawingAdapter(listener.activity, null);
            }

            // The page layout is looked up by child index, and its homeGrid becomes the drawing
            // grid.
            View layout = listener.pager.getChildAt(position);
            HomeActivity.setDrawingGrid(listener.activity ,(GridView)layout.findViewById(R.id.homeGrid));
            HomeActivity.setupDrawingGrid(listener.activity, (AppUtils2.onlineEdition ? position == 0 : position == 1));
        }

        StyledSpan.dismiss();
    }
}
