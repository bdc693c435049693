/*
 * Done listener that clears the activity's editor presenter once the presenter reports it has
 * finished.
 */
package unnamed;

import com.jaldaro.drawinglib.HomeActivity;

public final class DismissCallback implements DoneListener {

    private HomeActivity activity;

    public DismissCallback(HomeActivity activity) {this.activity =activity;}
    @Override public final void onDone()
    {
        HomeActivity.setEditorPresenter(activity,null);
    }
}
