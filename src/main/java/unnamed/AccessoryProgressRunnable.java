package unnamed;

/**
 * Tells the client's listener, on its handler's thread, how far the accessory download is.
 */
final class AccessoryProgressRunnable implements Runnable {
    private final ServerApiClient client;

    AccessoryProgressRunnable(ServerApiClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        client.listener.onProgress(client.currentAccessoryFile);
    }
}
