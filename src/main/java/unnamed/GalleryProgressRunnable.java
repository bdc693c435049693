package unnamed;

/**
 * Tells the client's listener, on its handler's thread, how far the gallery file download is.
 */
final class GalleryProgressRunnable implements Runnable {
    private final ServerApiClient client;

    GalleryProgressRunnable(ServerApiClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        client.listener.onProgress(client.currentGbfFile);
    }
}
