/*
 * Sizes and places the player's drawing view from the bar sizes and the screen size after a layout
 * pass. The player-ready flag guards this work, so it runs once per reset. PlaybackSourceImpl
 * clears the flag when it switches file, which makes the next layout pass size the view again.
 * Afterwards the player view recomputes its layout and its transform.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.jaldaro.drawinglib.PlayActivity;
import com.jaldaro.drawinglib.R;

public final class LayoutGlobalListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private PlayActivity activity;

    public LayoutGlobalListener(PlayActivity a) {
        this.activity = a;
    }

    @Override
    public final void onGlobalLayout() {
        // sizes the drawing view once, on the first layout pass after the player view exists
        if (!PlayActivity.isPlayerReady(activity) && PlayActivity.getPlayerView(activity) != null) {

            // The flag is set first, so later layout passes skip this block.
            PlayActivity.setPlayerReady(activity,true);

            View topBar = PlayActivity.getRootView(activity).findViewById(R.id.top_view);
            View bottomBar = PlayActivity.getRootView(activity).findViewById(R.id.bottom_view);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) PlayActivity.getDrawingView(activity).getLayoutParams();

            // In full-screen play the bars take up no space.
            int topBarHeight = (PlayActivity.isFullScreenPlay(activity)) ? 0 : topBar.getHeight();

            int bottomBarHeight = (PlayActivity.isFullScreenPlay(activity)) ? 0 : bottomBar.getHeight();
            int leftBarWidth = (PlayActivity.isFullScreenPlay(activity)) ? 0 : topBar.getWidth();
            int rightBarWidth = (PlayActivity.isFullScreenPlay(activity)) ? 0 : bottomBar.getWidth();

            int mediaOrientation;
            if (DrawUtils.aspectRatio < 1.0f) {
                mediaOrientation = -1;
            } else if (DrawUtils.aspectRatio == 1.0f) {
                mediaOrientation = 0;
            } else {
                mediaOrientation = 1;
            }

            int screenWidth = AppUtils2.screenWidth;
            int screenHeight = AppUtils2.screenHeight;

            AppUtils2.rowCount = (PlayActivity.isFullScreenPlay(activity)) ? 0 : 10;

            // The drawing height is what the bars leave: a 1920 screen with bars of 150 and 200
            // gives 1570.
            DrawingPanel.spareIntF = screenHeight - topBarHeight - bottomBarHeight;
            DrawingPanel.renderWidth = screenWidth;

            int topPosition = topBarHeight;
            int bottomPosition = bottomBarHeight;
            // Example: a screen height of 1920, a canvasHeight of 1600 and a scaleFactor of 1 give
            // top and bottom margins of 160. With no canvas height, both margins are 0.
            if (PlayActivity.isFullScreenPlay(activity)) {
                // center the canvas vertically
                topPosition = (DrawingPanel.canvasHeight > 0) ? (int) ((AppUtils2.screenHeight - DrawingPanel.canvasHeight / AppUtils2.scaleFactor) / 2.0f) : 0;
                bottomPosition = topPosition;
            }

            layoutParams.width = DrawingPanel.renderWidth;
            layoutParams.height= DrawingPanel.spareIntF;
            layoutParams.setMargins(0, topPosition,0,bottomPosition);

            PlayActivity.getDrawingView(activity).setLayoutParams(layoutParams);
            PlayActivity.getDrawingView(activity).requestLayout();

            if(PlayActivity.getPlayerView(activity)!=null){
                PlayActivity.getPlayerView(activity).relayout();
                PlayActivity.getPlayerView(activity).resetTransform();
            }
        }
    }
}
