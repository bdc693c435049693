package unnamed;

import android.support.annotation.NonNull;

/**
 * 동작 결합
 */
public final class ActionBinding {
    /**
     * Pairs one handler with one registrar. Both are fixed at construction and marked non-null.
     */
    public final ActionHandler action;
    public final CanvasRegistrar target;

    /**
     * @param target 화면 등록자 객체.
     * @param action 동작 핸들러 객체.
     */
    public ActionBinding(@NonNull CanvasRegistrar target, @NonNull ActionHandler action) {
        this.action = action;
        this.target = target;
    }
}
