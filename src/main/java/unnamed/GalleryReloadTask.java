/*
 * Rebuilds the category adapter's contents from the policy's ordered templates. It keeps those
 * whose layout is 1 in two-column mode or 0 otherwise, then refreshes the adapter and dismisses
 * the progress dialog.
 */
package unnamed;

import com.jaldaro.drawinglib.HomeActivity;

import kr.co.jaldaro.serverutilities.models.GBFFile;
import kr.co.jaldaro.serverutilities.models.GalleryData;
import kr.co.jaldaro.serverutilities.models.Template;

public final class GalleryReloadTask implements Runnable {

    private HomeActivity activity;


    public GalleryReloadTask(HomeActivity activity){ this.activity = activity;}
    @Override public final void run()
    {
        final GalleryData.Category category = new GalleryData.Category();
        for (Template template : DialogHelper.galleryData.policy.getOrderedTemplates())
        {
            if (template.layout != (activity.twoColumnGrid ? 1 : 0))
                continue;
            GBFFile file = new GBFFile();
            file.title = template.title;
            file.gbfFileName = template.gbfName;
            file.imgFileName = template.imgName;
            // The template id is carried in width, the same mapping CategoryLoader uses.
            file.width = template.id;
            file.url = "https://" + DialogHelper.galleryData.policy.service.fileServer +  DialogHelper.galleryData.policy.service.mediaPath + "/" + template.imgName;
            category.addFile(file);
        }

        // The category is swapped in before notifyDataSetChanged, so the grid redraws from the new
        // list.
        activity.categoryAdapter.category = category;
        activity.categoryAdapter.notifyDataSetChanged();
        StyledSpan.dismiss();
    }
}
