/*
 * Opens the drawing at the activity's pending uri after a grid tap. It records scroll positions on
 * the drawing adapter, clears check marks, then loads play data. Non-static media goes to the main
 * controller's player as the matching .gbf file. A static image opens the aspect dialog in the
 * online edition, or otherwise a DrawingDisplayFragment editor. A failed load ends with a toast.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.jaldaro.drawinglib.HomeActivity;
import com.jaldaro.drawinglib.R;
import com.jaldaro.drawinglib.player.PlayData;

import java.util.ArrayList;

public final class DrawingOpener implements Runnable {

    /**
     * Package-visible so PlayerDismissCallback can reach the activity.
     */
    final HomeActivity activity;

    private int position;
    private View view;

    /** 모든 필요한 변수들을 파라미터로 입력하는 생성자 */
    public DrawingOpener(HomeActivity activity,int position,View view)
    {
        this.activity=activity;
        this.position=position;
        this.view=view;
    }

    @Override
    public final void run()
    {
        AppUtils2.logDebug("Image Urls = " + HomeActivity.getPendingUri(activity));
        MediaGridAdapter adapter = HomeActivity.getDrawingAdapter(activity);
        int position=this.position;

        // Saves the first visible row and the tapped position on the adapter before the grid
        // changes.
        adapter.pendingScrollPosition = adapter.gridView.getFirstVisiblePosition();
        adapter.scrollPosition = position;

        HomeActivity.getDrawingAdapter(activity).setItemChecked(false, -1, null);

        PlayData data = HomeActivity.loadPlayData(activity, HomeActivity.getPendingUri(activity));

        if (data != null)
        {
            if (data.mediaType != 0)//!STATIC IMAGE
            {
                HomeActivity.getDrawingAdapter(activity).setItemChecked(false, -1, null);
                if (HomeActivity.getDrawingAdapter(activity) != null)
                    HomeActivity.getDrawingAdapter(activity).cancelLoading();
                // Example: the path /x/a.png gives /x/a.gbf. lastIndexOf finds the last dot, so
                // only the final extension is swapped; the path must contain a dot.
                final ArrayList<String> files = new ArrayList<>();
                // 같은 이름의 .gbf 파일을 연다.
                files.add(data.filePath.substring(0, data.filePath.lastIndexOf('.')) + ".gbf");

                HomeActivity.getMainController(activity).startPlayer(activity,files, false, false);
                return;
            }
            else
            {
                // In the online edition the progress dialog closes and the aspect dialog opens
                // instead of the editor.
                if (AppUtils2.onlineEdition)
                {
                    StyledSpan.dismiss();
                    HomeActivity.showAspectDialog(activity,true,data);
                    return;
                }

                // Only the editor path marks the tapped item as checked.
                HomeActivity.getDrawingAdapter(activity).setItemChecked(true, this.position, view);

                // The presenter gets its activity, event listener, data and a done callback that
                // clears it, and only then builds and shows its view.
                HomeActivity.setEditorPresenter(activity, new DrawingDisplayFragment());
                HomeActivity.getEditorPresenter(activity).setActivity(activity);
                HomeActivity.getEditorPresenter(activity).setEventListener(activity);
                HomeActivity.getEditorPresenter(activity).setPlayData(data);
                HomeActivity.getEditorPresenter(activity).setDoneListener(new PlayerDismissCallback(this));

                HomeActivity.getEditorPresenter(activity).createView();
                HomeActivity.getEditorPresenter(activity).show();
                // Thumbnail loading is cancelled once the editor is showing.
                if (HomeActivity.getDrawingAdapter(activity) != null)
                    HomeActivity.getDrawingAdapter(activity).cancelLoading();
            }
        }
        else// data == null
        {
            // On a failed load the progress dialog closes and the selection clears before the
            // toast appears.
            StyledSpan.dismiss();
            HomeActivity.clearSelection(activity);
            Toast.makeText(activity, activity.getString(R.string.toast_failed_load_drawing), Toast.LENGTH_SHORT).show();
        }
    }
}
