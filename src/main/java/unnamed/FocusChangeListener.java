package unnamed;

/**
 * 소프트 키보드 표시 상태 변화 리스너 인터페이스
 */
public interface FocusChangeListener {
    /**
     * Called with true when the keyboard becomes visible and false when it hides.
     */
    void onVisibilityChanged(boolean visible);
}
