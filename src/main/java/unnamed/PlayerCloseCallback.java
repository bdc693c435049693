/*
 * Done listener for the settings view opened by PlayDataLauncher. It reaches the activity through
 * the launcher.
 */
package unnamed;

import com.jaldaro.drawinglib.HomeActivity;

final class PlayerCloseCallback implements DoneListener {

    private PlayDataLauncher launcher;

    PlayerCloseCallback(PlayDataLauncher launcher)
    {
        this.launcher =launcher;
    }

    // 설정 화면이 닫히면 목록을 다시 불러오고 프리젠터를 비운다.
    @Override public final void onDone()
    {
        HomeActivity.getDrawingAdapter(launcher.activity).reload();
        HomeActivity.setEditorPresenter(launcher.activity,null);
    }
}
