/*
 * Trims the video cache, then builds the activity's play data list from its file URLs, adding one
 * entry per URL in order.
 */
package unnamed;

import com.jaldaro.drawinglib.PlayActivity;
import com.jaldaro.drawinglib.player.PlayData;

public final class PlaylistLoader implements Runnable {

    private PlayActivity activity;

    public PlaylistLoader(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        AppUtils2.trimVideoCache();
        // The URL list is read on each pass, and its size bounds the loop.
        for(int i = 0; i < PlayActivity.getFileUrls(activity).size(); i++) {
            String filePath = PlayActivity.getFileUrls(activity).get(i);
            PlayData data = AppUtils2.loadPlayData(filePath);
            boolean created = false;
            // If nothing loads from storage, new data is created only while AppUtils2.dialogShown
            // is set; otherwise null is still added, so each list position matches its URL.
            if(data == null) {
                if(AppUtils2.dialogShown) {
                    // The ratio is height over width, for example 1920 by 1080 gives about 1.78.
                    // The float cast stops integer division from giving 1.
                    float ratio = (float) AppUtils2.screenHeight / AppUtils2.screenWidth;
                    boolean isImage = filePath.contains(".jpeg") || filePath.contains(".jpg") || (filePath.contains(".png")) || (filePath.contains(".gif"));
                    data = PlayData.createNew(filePath, activity, ratio, isImage);
                    created = true;
                }
            }
            if (data != null) {
                if (data.background != null) {
                    if (data.background.isVideoBG) {
                        // Only data loaded from an existing file hands its path to the video cache
                        AppUtils2.cacheVideoFile(data.background.imageId, (!created) ? data.filePath : null);
                    }
                }
            }
            PlayActivity.getPlayDataList(activity).add(data);
        }
    }
}
