/*
 * Runnable that hands the client's current gallery file to the client's listener. It reads both
 * client fields when it runs, not when it is posted.
 */
package unnamed;

/**
 * Reports, on the client's handler thread, how far the gallery file being downloaded has come (the
 * listener's onFinish; its onProgress hears that a file begins).
 */
final class GalleryProgressRunnable implements Runnable {
    private final ServerApiClient client;

    GalleryProgressRunnable(ServerApiClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        // With no listener set, the event is dropped.
        if (client.listener != null) {
            client.listener.onFinish(client.currentGbfFile);
        }
    }
}
