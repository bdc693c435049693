/*
 * Supplies the player with its next PlayData and hooks to refresh aspect ratio and fonts.
 */
package unnamed;

import com.jaldaro.drawinglib.player.PlayData;

public interface PlayDataSource {

    void getAspectRatio();

    void getRecentFonts();

    PlayData getScreenOrientation();

}
