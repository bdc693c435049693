package unnamed;

/**
 * Told by the video player when its picture surface is ready to play on.
 */
public interface PlaybackListener {
    void onReady();
}
