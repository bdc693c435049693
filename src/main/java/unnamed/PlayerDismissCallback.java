/*
 * Done listener for the editor opened by DrawingOpener. It clears the activity's editor presenter,
 * reaching the activity through the opener.
 */
package unnamed;

import com.jaldaro.drawinglib.HomeActivity;

final class PlayerDismissCallback implements DoneListener {
    private DrawingOpener opener;

    PlayerDismissCallback(DrawingOpener opener) {
        this.opener = opener;
    }

    @Override
    public final void onDone() {
        HomeActivity.setEditorPresenter(opener.activity, null);
    }
}
