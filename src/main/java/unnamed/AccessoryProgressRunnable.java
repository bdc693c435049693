/*
 * run reads the listener and the current file from the client when it runs, not when it is made,
 * so it reports whatever file is current then; without a listener it does nothing.
 */
package unnamed;

/**
 * Reports, on the client's handler thread, how far the accessory file being downloaded has come (the
 * listener's onFinish; its onProgress hears that a file begins).
 */
final class AccessoryProgressRunnable implements Runnable {
    private final ServerApiClient client;

    AccessoryProgressRunnable(ServerApiClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        if (client.listener != null) {
            client.listener.onFinish(client.currentAccessoryFile);
        }
    }
}
