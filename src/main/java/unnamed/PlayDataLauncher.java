/*
 * Opens a PlaySettingsView presenter for the given play data and keeps any current editor
 * presenter aside as the pending presenter. When the settings view reports done,
 * PlayerCloseCallback reloads the drawing list and clears the presenter.
 */
package unnamed;

import android.widget.Toast;

import com.jaldaro.drawinglib.HomeActivity;
import com.jaldaro.drawinglib.R;
import com.jaldaro.drawinglib.player.PlayData;

public final class PlayDataLauncher implements Runnable {

    /**
     * Package-visible so PlayerCloseCallback can reach the activity.
     */
    final HomeActivity activity;

    private PlayData data;

    /** 모든 필요한 변수를 파라미터로 입력하는 생성자 */
    public PlayDataLauncher(HomeActivity activity,PlayData data)
    {
        this.activity=activity;
        this.data=data;
    }

    @Override
    public final void run()
    {
        AppUtils2.logDebug("Play Mode");
        // Null data stops here with a toast and leaves the current presenter in place.
        if (data == null) {
            Toast.makeText(activity, activity.getString(R.string.toast_failed_open_settings), Toast.LENGTH_SHORT).show();
            return;
        }
        // The old presenter is parked before the field is overwritten, so its reference is kept.
        if (HomeActivity.getEditorPresenter(activity) != null)
            HomeActivity.setPendingPresenter(activity, HomeActivity.getEditorPresenter(activity));

        // The new presenter gets its activity and data, builds its view and shows it before its
        // listeners are set.
        HomeActivity.setEditorPresenter(activity,new PlaySettingsView());
        HomeActivity.getEditorPresenter(activity).setActivity(activity);
        HomeActivity.getEditorPresenter(activity).setPlayData(data);
        HomeActivity.getEditorPresenter(activity).createView();
        HomeActivity.getEditorPresenter(activity).show();
        HomeActivity.getEditorPresenter(activity).setEventListener(activity);
        HomeActivity.getEditorPresenter(activity).setDoneListener(new PlayerCloseCallback(this));
    }

}
