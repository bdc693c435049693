/*
 * Tapping a gallery grid item makes the activity's category adapter start a download for that
 * item, given the tapped view.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.jaldaro.drawinglib.HomeActivity;

public final class GalleryItemClickListener implements AdapterView.OnItemClickListener {

    private HomeActivity activity;

    public GalleryItemClickListener(HomeActivity activity){this.activity=activity;}

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        activity.categoryAdapter.startDownload(view);
    }
}
