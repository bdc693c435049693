/*
 * Tracks soft keyboard visibility on each global layout pass by comparing the watched view's
 * visible window frame with its root view's height, storing the result in the shared KeyboardState
 * and calling its listener only when the open flag actually flips.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 소프트 키보드의 레이아웃 변화 감지.
 * 키보드 높이가 100을 넘을 때 보이는 것으로 간주한다.
 */
public final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private KeyboardState state;
    private View watchedView;

    public KeyboardLayoutListener(KeyboardState state, View watchedView) {
        this.state = state;
        this.watchedView = watchedView;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        Rect rect = new Rect();
        this.watchedView.getWindowVisibleDisplayFrame(rect);
        int viewHeight = rect.bottom - rect.top;
        // A gap above 100 px counts as open; e.g. a root height of 1920 and a visible height of
        // 1100 leave 820, so the keyboard is treated as shown.
        if (this.watchedView.getRootView().getHeight() - viewHeight > 100) {
            if (!this.state.keyboardOpen) {
                this.state.keyboardOpen = true;
                if (this.state.listener != null) {
                    this.state.listener.onVisibilityChanged(true);
                }
            }
        } else if (this.state.keyboardOpen) {
            this.state.keyboardOpen = false;
            if (this.state.listener != null) {
                this.state.listener.onVisibilityChanged(false);
            }
        }
    }
}
