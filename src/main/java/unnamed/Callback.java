package unnamed;

/**
 * Told once a drawing's background (a still image or the first video frame) is ready.
 */
public interface Callback {
    void onComplete();
}
