package unnamed;

/**
 * 렌더링 결과 콜백 인터페이스
 * */
public interface ResultCallback {

    /**
     * Receives the compressed image bytes on the thread that started the render.
     */
    void onResult(byte[] bytes);
}
