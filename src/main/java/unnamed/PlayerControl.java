/*
 * Operations on a player that can be attached to and detached from an activity, loaded with a list
 * of file paths and driven through play, stop, pause, next and previous.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

public interface PlayerControl {
    void attach(Activity activity);

    void detach(Activity activity);

    void play();

    void stop();

    void pause2();

    void next();

    void previous();

    void loadItems(ArrayList<String> files, Activity activity);

    Intent getLaunchIntent();

    void refreshView();

    void handleResult(Activity activity, int requestCode, String url);

    void setValue(String key, int value);
}
