/*
 * Base for screens that an AppCompatActivity hosts by making their root view its content;
 * subclasses build rootView in createView and report back through two optional listeners.
 * setActivity must run before show or any use of fragmentManager, since both rely on the activity
 * it stores.
 */
package unnamed;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.jaldaro.drawinglib.player.PlayData;

public abstract class BaseFragment {
    protected EventListener eventListener;
    private DoneListener doneListener;
    protected PlayData playData;
    protected AppCompatActivity activity;
    protected FragmentManager fragmentManager;
    protected View rootView;

    public BaseFragment() {
    }

    public final PlayData getPlayData() {
        return this.playData;
    }

    /**
     * Notifies the done listener first, then sends event type 4 with the current play data; a
     * listener that was never set is skipped.
     */
    public void close() {
        if (this.doneListener != null) {
            this.doneListener.onDone();
        }

        if (this.eventListener != null) {
            this.eventListener.onEvent(4, this.playData);
        }

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public abstract void createView();

    public abstract boolean onBackPressed();

    /**
     * Does nothing until a subclass has built rootView, so calling it before createView leaves the
     * activity's content unchanged.
     */
    public void show() {
        if (this.rootView != null) {
            this.activity.setContentView(this.rootView);
        }

    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    /**
     * The screen's end, as its host asks for it or its own exit: it closes, as close() tells.
     */
    public void onDestroy() {
        close();
    }

    public final void setActivity(AppCompatActivity activity) {
        this.activity = activity;
        // The argument is dereferenced at once, so a null activity throws here.
        this.fragmentManager = this.activity.getSupportFragmentManager();
    }

    public final void setPlayData(PlayData playData) {
        this.playData = playData;
    }

    public final void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    public final void setDoneListener(DoneListener doneListener) {
        this.doneListener = doneListener;
    }
}
